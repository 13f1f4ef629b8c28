// Stand-in for Xiaomi's game center SDK: the kind of app.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
	offline
}
