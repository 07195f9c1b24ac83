/* Stand-in for MSDK's relation answer: not MSDK. */
package com.tencent.msdk.remote.api;

import java.util.ArrayList;

public class RelationRet {
	public int flag = 0;
	public ArrayList<PersonInfo> persons = new ArrayList<PersonInfo>();
}
