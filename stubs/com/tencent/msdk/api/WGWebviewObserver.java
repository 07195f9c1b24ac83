/* Stand-in for MSDK's embedded web view observer: not MSDK. Called on the main thread. */
package com.tencent.msdk.api;

public interface WGWebviewObserver {
	void OnEmbeddedWebViewClosed();
}
