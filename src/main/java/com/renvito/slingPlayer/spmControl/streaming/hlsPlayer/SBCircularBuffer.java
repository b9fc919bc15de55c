package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A ring of bytes with one writer and one reader: segments are written in and read out (or
 * skipped) in the same order. A write waits while the ring is full and a read while it is empty,
 * until clear or cleanDestroy wakes them.
 */
class SBCircularBuffer {

	final byte[] _buffer;
	private int _readPos = 0;
	private int _available = 0;
	private boolean _destroyed = false;
	private int _clearCount = 0;
	private final Input _input = new Input();
	private final Output _output = new Output();

	SBCircularBuffer(int aSize) {
		_buffer = new byte[aSize];
	}

	int getSize() {
		return _buffer.length;
	}

	synchronized int getAvailable() {
		return _available;
	}

	synchronized void clear() {
		_readPos = 0;
		_available = 0;
		_clearCount++;
		notifyAll();
	}

	synchronized void cleanDestroy() {
		_destroyed = true;
		clear();
	}

	Input getInputStream() {
		return _input;
	}

	Output getOutputStream() {
		return _output;
	}

	class Input {
		/**
		 * Moves aLength bytes to aOut, waiting for them as they are written.
		 */
		void read(OutputStream aOut, int aLength) throws IOException {
			move(aOut, aLength);
		}

		void skip(int aLength) throws IOException {
			move(null, aLength);
		}

		private void move(OutputStream aOut, int aLength) throws IOException {
			while (aLength > 0) {
				int start, count, clearCount;
				synchronized (SBCircularBuffer.this) {
					while (0 == _available && !_destroyed) {
						waitForChange();
					}
					if (_destroyed) {
						throw new IOException("buffer destroyed");
					}
					start = _readPos;
					clearCount = _clearCount;
					count = Math.min(Math.min(aLength, _available), _buffer.length - _readPos);
				}
				if (null != aOut) {
					aOut.write(_buffer, start, count);
				}
				synchronized (SBCircularBuffer.this) {
					if (clearCount == _clearCount) {
						_readPos = (_readPos + count) % _buffer.length;
						_available -= count;
					}
					SBCircularBuffer.this.notifyAll();
				}
				aLength -= count;
			}
		}
	}

	class Output {
		void write(byte[] aData, int aOffset, int aLength) throws IOException {
			if (aLength > _buffer.length) {
				throw new IOException("segment larger than the buffer");
			}
			synchronized (SBCircularBuffer.this) {
				while (_buffer.length - _available < aLength && !_destroyed) {
					waitForChange();
				}
				if (_destroyed) {
					throw new IOException("buffer destroyed");
				}
				int writePos = (_readPos + _available) % _buffer.length;
				int first = Math.min(aLength, _buffer.length - writePos);
				System.arraycopy(aData, aOffset, _buffer, writePos, first);
				System.arraycopy(aData, aOffset + first, _buffer, 0, aLength - first);
				_available += aLength;
				SBCircularBuffer.this.notifyAll();
			}
		}
	}

	private void waitForChange() throws IOException {
		try {
			wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted");
		}
	}
}
