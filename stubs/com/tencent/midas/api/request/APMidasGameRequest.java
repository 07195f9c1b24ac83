/* Stand-in for Midas's game currency request: not Midas. */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
