// Stand-in for the Xiaomi game SDK (see README).
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
	online
}
