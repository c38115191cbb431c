/*
 * Holds up to sixteen byte-array blocks and exposes only the first count of them, either as a list
 * or joined end to end into one byte array or string.
 */
package de.eq3.max.al.core.cubestate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Metadata
{
	private static final int MAX_BLOCK_COUNT = 16;
	
	/**
	 * Pre-filled with empty arrays so that setBlock can place a block at any index from 0 to 15 in
	 * any order.
	 */
	private final List<byte[]> blocks;
	/**
	 * Set by each setBlock call rather than derived from the indices written, so the last call
	 * decides how many blocks are visible.
	 */
	private int count = 0;
	
	public Metadata()
	{
		blocks = new ArrayList<byte[]>(MAX_BLOCK_COUNT);
		for (int i = 0; i < MAX_BLOCK_COUNT; i++)
		{
			blocks.add(new byte[0]);
		}
	}

	/**
	 * The list is new but holds the same arrays, so changing a returned array changes the stored
	 * block.
	 */
	public List<byte[]> getBlocks() {
		final List<byte[]> result = new ArrayList<byte[]>(count);
		for (int i = 0; i < count; i++) result.add(blocks.get(i));
		return result;
	}
	
	public byte[] getBytes() throws IOException{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (int i = 0; i < count; i++)
		{
			byte[] block = blocks.get(i);
			stream.write(block, 0, block.length);
		}
		final byte[] result = stream.toByteArray();
		stream.close();
		return result;
	}
	
	/**
	 * Bytes are turned into text with the platform default charset.
	 */
	public String getMetadataString() throws IOException{
		return new String(getBytes());
	}
	
	/**
	 * An index outside 0 to 15 throws IndexOutOfBoundsException. A count above 16 makes getBlocks
	 * and getBytes throw when they reach index 16.
	 */
	public void setBlock(int index, int count, byte[] block)
	{
		this.count = count;
		blocks.set(index, block);
	}

	@Override
	public String toString() {
		
		try {
			return new String(getBytes());
		} catch (IOException e) {
			return null;
		}
	}
	
}
