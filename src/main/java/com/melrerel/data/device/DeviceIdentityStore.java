package com.melrerel.data.device;

import com.melrerel.MelrerelManager2;

/**
 * This device's identity towards the Melrerel server: its Android id.
 */
public class DeviceIdentityStore {

	private static final DeviceIdentityStore INSTANCE = new DeviceIdentityStore();

	public static DeviceIdentityStore getInstance() {
		return INSTANCE;
	}

	public String getDeviceId() {
		return MelrerelManager2.getAndroidId();
	}
}
