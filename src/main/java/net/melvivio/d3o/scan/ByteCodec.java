/*
 * Converts byte arrays in either direction with an algorithm picked by an integer.
 */
package net.melvivio.d3o.scan;

/** 바이트 코덱
 *
 */
public interface ByteCodec
{
	byte[] encode(byte[] data, int alg);
	byte[] decode(byte[] data, int alg);
}
