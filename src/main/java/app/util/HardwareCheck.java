/*
 * Reports whether the default camera can be opened and will accept its own parameters back,
 * releasing it on both outcomes so the check leaves the camera free.
 */
package app.util;

import android.hardware.Camera;

/**
 * 硬件检测
 */
public class HardwareCheck {
	public static void readMaxMemory(){
		Runtime.getRuntime().maxMemory();
	}
	
	/**
	 * 判断摄像头是否可用
	 * @return 摄像头可以打开并设置参数时为true
	 */
	public static boolean isCameraAvailable() {
		Camera camera = null;
		try {
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
		} catch (Exception e) {
			if (camera != null) {
				camera.release();
			}
			return false;
		}

		if (camera != null) {
			camera.release();
		}
		
		return true;
	}
}
