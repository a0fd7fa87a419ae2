/*
 * Static helpers for the map screens. They read a stream fully into a byte array, convert points
 * between the map library's LatLng and the search library's LatLonPoint (one at a time or as a
 * list), and scale a Bitmap by a factor.
 */
package com.zaltetia.bike.activity.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class MapUtils {
	/**
	 * Chunk size for readAllBytes. It is public and non-final, so a change applies to every later
	 * call.
	 */
	public static int bufferSize = 1024 * 2;

	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];
		while (true) {
			// read returns up to bufferSize bytes, or -1 at end of stream, and only -1 ends the
			// loop.
			int len = inputStream.read(buffer, 0, bufferSize);
			if (len == -1) {
				break;
			}
			outputStream.write(buffer, 0, len);
		}
		return outputStream.toByteArray();
	}

	/**
	 * LatLng转换LatLonPoint
	 */
	public static LatLonPoint toLatLonPoint(final LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	/**
	 * LatLonPoint转换LatLng
	 */
	public static LatLng toLatLng(final LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	/**
	 * List<LatLonPoint>转换List<LatLng>
	 */
	public static ArrayList<LatLng> toLatLngList(final List<LatLonPoint> list) {
		final ArrayList<LatLng> result = new ArrayList<>();

		// A null list throws NullPointerException here. An empty list gives an empty result.
		for (LatLonPoint point : list) {
			result.add(MapUtils.toLatLng(point));
		}

		return result;
	}

    /**
     * 缩放Bitmap.
     *
     * @param bitmap Bitmap object to resize.
     * @param factor Multiplication factor for the Bitmap size.
     * @return A scaled version of the initial Bitmap, or null if bitmap is null.
     */
	public static Bitmap scaleBitmap(Bitmap bitmap, float factor) {
		if (bitmap == null) {
			return null;
		}

		// Each side is truncated toward zero, so a 101x51 bitmap at factor 0.5 becomes 50x25.
		int width = (int) (bitmap.getWidth() * factor);
		int height = (int) (bitmap.getHeight() * factor);

		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
