// Stand-in for Xiaomi's game center SDK: the account that a login gives.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
