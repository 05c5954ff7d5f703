package com.jd.jr.stock.web.ocr;

/**
 * Read into every recognition request that OCRConnection builds.
 */
public class Devcode {
	// Developer code for the OCR recognition service
	public static String devcode = "YOUR_DEVCODE";

}
