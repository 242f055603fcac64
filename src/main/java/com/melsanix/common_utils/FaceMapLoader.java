/*
 * Parses the face map asset once into groups of face items, each holding a decoded drawable, its
 * text symbol and its image file name. The first getInstance builds it and needs
 * GlobalConfigure.init to have run, for the asset manager; callers then index groups and items by
 * position.
 */
package com.melsanix.common_utils;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

// 表情表：assets/faces/face_map.txt 每行一个表情“符号 图片文件”，空行分组
public class FaceMapLoader {
	private static final String FACE_DIR = "faces/";
	private static FaceMapLoader minstance;
	private ArrayList<ArrayList<FaceItem>> mgroups = new ArrayList<ArrayList<FaceItem>>();

	public static class FaceItem {
		public Drawable drawable;
		public String symbol;
		private String mfile;

		FaceItem(Drawable drawable, String symbol, String file) {
			this.drawable = drawable;
			this.symbol = symbol;
			mfile = file;
		}
	}

	private FaceMapLoader() {
		AssetManager am = GlobalConfigure.getInstance().getContext().getAssets();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(FACE_DIR + "face_map.txt"), "UTF-8"))) {
			ArrayList<FaceItem> group = null;
			for (String line; (line = reader.readLine()) != null; ) {
				// A blank line trims to a single empty token, so it closes the current group, like
				// any line with fewer than two tokens; tokens after the second are ignored.
				String[] parts = line.trim().split("\\s+");
				if (parts.length < 2) {
					group = null;
					continue;
				}
				// A group is opened only when an entry arrives, so several blank lines in a row
				// add no empty group.
				if (group == null) {
					group = new ArrayList<FaceItem>();
					mgroups.add(group);
				}
				try (InputStream image = am.open(FACE_DIR + parts[1])) {
					group.add(new FaceItem(Drawable.createFromStream(image, parts[1]), parts[0], parts[1]));
				}
			}
		} catch (IOException e) {
			// Any read failure, including a listed image that is absent, fails construction, so
			// minstance stays null and the next getInstance tries again.
			throw new IllegalStateException(e);
		}
	}

	public static synchronized FaceMapLoader getInstance() {
		if (minstance == null) minstance = new FaceMapLoader();
		return minstance;
	}

	public int group() {
		return mgroups.size();
	}

	public int size(int group) {
		return mgroups.get(group).size();
	}

	public FaceItem getFaceItem(int group, int i) {
		return mgroups.get(group).get(i);
	}

	public Drawable getFace(int group, int i) {
		return getFaceItem(group, i).drawable;
	}

	// 路径以某个表情的图片文件结尾时，返回该表情的本地地址
	public String getFaceFile(String path) {
		for (ArrayList<FaceItem> group : mgroups) {
			for (FaceItem fi : group) {
				if (path.endsWith(fi.mfile)) return "file:///android_asset/" + FACE_DIR + fi.mfile;
			}
		}
		return path;
	}
}
