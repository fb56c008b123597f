/*
 * Holds private copy settings: an enable flag, an 8 KiB size and two byte buffers.
 */
package nono.camera.storage;

public final class CopyBuffer
{
	private boolean enabled = false;
	private int bufferSize = 8*1024;
	private byte[] inBuffer = null;
	private byte[] outBuffer = null;
}
