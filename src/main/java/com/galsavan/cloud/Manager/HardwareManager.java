package com.galsavan.cloud.Manager;

/**
 * 设备硬件信息[单例模式]
 */
public class HardwareManager {

	private static final HardwareManager instance = new HardwareManager();

	/**
	 * Number of processors the runtime can use, read once when the class is loaded.
	 */
	public final int CPU_COUNT;

	private HardwareManager() {
		CPU_COUNT = Runtime.getRuntime().availableProcessors();
	}

	public static HardwareManager getInstance() {
		return instance;
	}
}
