/*
 * Parses a binary sprite description from the assets into three int tables: tile rectangles,
 * frames and actions. Each frame and action row starts with a fixed header whose first slot holds
 * the row's length, followed by packed variable data. The image passed in is kept only when the
 * whole file reads without an I/O error. If the asset cannot be opened, every field stays null or
 * zero.
 */
package com.android.engine.sprite;

import RalriNo.ProjectA7_1.MM_SMMR._Project;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpriteData {
	// PLEASE Defined by exporter.
	public static final byte TYPE_JAVA = 1;

	/**
	 * Ints per tile entry (x, y, width, height), indexed by the TILE_TAG constants.
	 */
	public static final byte SIZE_TILE_DATA = 4;
	public static final byte SIZE_COLLISION_DATA = 4;
	public static final byte SIZE_REFERENCE_POINT_DATA = 2;

	public static final byte SIZE_SEQUENCE_DATA = 1;

	public static final byte TILE_TAG_X = 0;
	public static final byte TILE_TAG_Y = 1;
	public static final byte TILE_TAG_W = 2;
	public static final byte TILE_TAG_H = 3;

	/**
	 * Frame header slots; the file stores the three counts and then top, bottom, left and right in
	 * this same order, while slot 0 is computed.
	 */
	public static final byte FRAME_TAG_DATA_SIZE = 0;
	public static final byte FRAME_TAG_TILE_NUMBER = 1;
	public static final byte FRAME_TAG_COLLIDES_NUMBER = 2;
	public static final byte FRAME_TAG_REFERENCE_POINT_NUMBER = 3;
	public static final byte FRAME_TAG_AREA_TOP = 4;
	public static final byte FRAME_TAG_AREA_BOTTOM = 5;
	public static final byte FRAME_TAG_AREA_LEFT = 6;
	public static final byte FRAME_TAG_AREA_RIGHT = 7;
	public static final byte FRAME_HEADER_SIZE = 8;

	public static final byte ACTION_TAG_DATA_SIZE = 0;
	public static final byte ACTION_TAG_FRAME_NUMBER = 1;
	public static final byte ACTION_TAG_FRAME_DELAY = 2;
	public static final byte ACTION_TAG_TRANSFORM = 3;
	public static final byte ACTION_HEADER_SIZE = 4;

	public static final int HEADER = 'S' << 24 | 'P' << 16 | 'R' << 8 | 'X';
	public static final byte VERSION = 0x0023;

	public Bitmap imgSprite;
	public int tileNumber;
	public int tileData[][];
	public int frameNumber;
	public int frameData[][];
	public int actionNumber;
	public int actionData[][];

	public SpriteData(String fileName, Bitmap image) {
		AssetManager am = _Project.mContext.getAssets();

		InputStream is = null;
		try {
			is = am.open(fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (is != null) { 
			try {
				DataInputStream dis = new DataInputStream(is);
				// header, type and version are read but not checked
				dis.readInt();
				dis.readByte();
				dis.readByte();

				tileNumber = dis.readInt();
				tileData = new int[tileNumber][SIZE_TILE_DATA];
				for (int i = 0; i < tileData.length; i++) {
					tileData[i][TILE_TAG_X] = dis.readInt();
					tileData[i][TILE_TAG_Y] = dis.readInt();
					tileData[i][TILE_TAG_W] = dis.readInt();
					tileData[i][TILE_TAG_H] = dis.readInt();
				}

				frameNumber = dis.readInt();
				frameData = new int[frameNumber][];
				for (int i = 0; i < frameData.length; i++) {
					int tileNum = dis.readInt();
					int collisionNum = dis.readInt();
					int referencPointNum = dis.readInt();
					// Example: 2 tiles, 1 collision box and 1 reference point give 8 + 2*4 + 1*4 +
					// 1*2 = 22 ints in this frame's row.
					int size = FRAME_HEADER_SIZE + tileNum * SIZE_TILE_DATA
							+ collisionNum * SIZE_COLLISION_DATA
							+ referencPointNum * SIZE_REFERENCE_POINT_DATA;
					int index;
					frameData[i] = new int[size];

					frameData[i][FRAME_TAG_DATA_SIZE] = size;
					frameData[i][FRAME_TAG_TILE_NUMBER] = tileNum;
					frameData[i][FRAME_TAG_COLLIDES_NUMBER] = collisionNum;
					frameData[i][FRAME_TAG_REFERENCE_POINT_NUMBER] = referencPointNum;
					frameData[i][FRAME_TAG_AREA_TOP] = dis.readInt();
					frameData[i][FRAME_TAG_AREA_BOTTOM] = dis.readInt();
					frameData[i][FRAME_TAG_AREA_LEFT] = dis.readInt();
					frameData[i][FRAME_TAG_AREA_RIGHT] = dis.readInt();

					// After the header, entries sit back to back, so index advances by each
					// entry's size: tiles from slot 8, then collision boxes, then reference
					// points.
					index = FRAME_HEADER_SIZE;
					for (int n = 0; n < tileNum; n++) {
						for (int m = 0; m < SIZE_TILE_DATA; m++) {
							frameData[i][index + m] = dis.readInt();
						}
						index += SIZE_TILE_DATA;
					}
					for (int n = 0; n < collisionNum; n++) {
						for (int m = 0; m < SIZE_COLLISION_DATA; m++) {
							frameData[i][index + m] = dis.readInt();
						}
						index += SIZE_COLLISION_DATA;
					}
					for (int n = 0; n < referencPointNum; n++) {
						for (int m = 0; m < SIZE_REFERENCE_POINT_DATA; m++) {
							frameData[i][index + m] = dis.readInt();
						}
						index += SIZE_REFERENCE_POINT_DATA;
					}
				}
				actionNumber = dis.readInt();
				actionData = new int[actionNumber][];
				for (int i = 0; i < actionData.length; i++) {
					int sequenceNum = dis.readInt();
					// The delay is a single signed byte, unlike the four-byte ints around it, so
					// file values above 127 read as negative.
					int frameDelay = dis.readByte();
					int sequenceSize = sequenceNum
							* SIZE_SEQUENCE_DATA;
					int index;
					// The row holds the 4-slot header plus one int per sequence entry, e.g. a
					// 3-frame sequence gives 7 slots.
					actionData[i] = new int[ACTION_HEADER_SIZE
							+ sequenceNum];

					actionData[i][ACTION_TAG_DATA_SIZE] = ACTION_HEADER_SIZE
							+ sequenceSize;
					actionData[i][ACTION_TAG_FRAME_NUMBER] = sequenceNum;
					actionData[i][ACTION_TAG_FRAME_DELAY] = frameDelay;
					actionData[i][ACTION_TAG_TRANSFORM] = dis.readInt();

					index = ACTION_HEADER_SIZE;
					for (int n = 0; n < sequenceNum; n++) {
						actionData[i][index] = dis.readInt();
						index += SIZE_SEQUENCE_DATA;
					}
				}
				// Reached only if every read succeeded; an I/O error midway leaves imgSprite null
				// and the tables partly filled.
				imgSprite = image;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Closed whether or not parsing failed.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
