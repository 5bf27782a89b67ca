/*
 * Wraps a response callback so that compressed response bodies are expanded before they reach it.
 * On success, the headers are checked for the compression flag. If the flag is set, a filter is
 * inserted that rewrites the JSON body: every depth-3 "base64_gzipped_data" pair becomes a "data"
 * pair whose value is the gunzipped bytes. The filter scans the same JSON twice. The first pass
 * decodes each base64 value and computes the exact output size. The second pass copies the
 * unchanged spans and gunzips into a buffer of that size. Errors bypass the filter, and any
 * failure while rewriting is reported as a single "Can't parse JSON" error.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;

public class DecompressingDelegate implements ResponseCallback {
	private static final String TAG = DecompressingDelegate.class.getSimpleName();

	private static final HttpHeaderPair[] defaultHeaders = new HttpHeaderPair[] {new HttpHeaderPair("X-Sakasho-Compression", "true")};

	/**
	 * Final receiver of both plain and rewritten responses; it also supplies the call id.
	 */
	private ResponseCallback delegate;

	public DecompressingDelegate(ResponseCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onResponse(int httpStatusCode,
								HttpHeaderPair[] headers,
								byte[] data) {
		// check whether the response body is compressed
		boolean isCompressedResponse = false;
		if (headers != null) {
			for (HttpHeaderPair httpHeaderPair : headers) {
				// The header name matches case-insensitively, but the trimmed value must be
				// exactly "true". For example, " true " counts and "TRUE" does not.
				if ("X-Sakasho-Compression".equalsIgnoreCase(httpHeaderPair.name) && "true".equals(httpHeaderPair.value.trim())) {
					isCompressedResponse = true;
					break;
				}
			}
		}
		ResponseCallback callback = this.delegate;
		if (isCompressedResponse) {
			SakashoSystem.isLogEnabled();
			// The filter sits between CookedResponseDelegate and the wrapped callback, so the
			// original callback receives the rewritten body.
			callback = new DecompressingDelegate.CompressedResponseDelegate(callback);
		} else {
			SakashoSystem.isLogEnabled();
		}
		new CookedResponseDelegate(callback).handleResponse(httpStatusCode, headers, data);
	}

	@Override
	public final void onError(int statusCode, String errorCode, byte[] data) {
		// Error responses are never decompressed.
		CookedResponseDelegate cookedResponseDelegate = new CookedResponseDelegate(delegate);
		cookedResponseDelegate.handleErrorResponse(statusCode, errorCode, data);
	}

	@Override
	public final int getCallId() {
		return delegate.getCallId();
	}

	public static final class CompressedResponseDelegate extends ResponseFilter {
		/**
		 * Both keys include their quotes because the scanner's key range spans the quoted key. The
		 * match and the replacement are therefore byte-for-byte with the quotes.
		 */
		private static final byte[] gzippedDataKey = StringUtil.stringToBytes("\"base64_gzipped_data\"");
		private static final byte[] dataKey = StringUtil.stringToBytes("\"data\"");

		public CompressedResponseDelegate(ResponseCallback delegate) {
			super(delegate);
		}

		@Override
		public final void handleResponse(int statusCode, HttpHeaderPair[] headers, byte[] data) {
			// Both passes parse the same scanner, so the second pass relies on the value offsets
			// recorded in the first.
			JsonScanner scanner = new JsonScanner(data);
			try {
				// The size is held in a one-element array so the listener can change it. It starts
				// at the input length and is adjusted for each replaced pair.
				final int[] destDataSize = new int[] {data.length};
				// Keyed by the value's start offset, which is unique per pair and is looked up
				// again in the second pass.
				final SparseArray<byte[]> gzippedDataList = new SparseArray<byte[]>();

				// scan JSON elements 1st time.
				scanner.parse(new JsonScanner.PairListener() {
					@Override
					public final void onPair(byte[] data, int keyBegin, int keyEnd, int valueBegin, int valueEnd, int depth) {
						boolean isGzippedDataPair = false;
						// Only pairs at depth 3 are considered, and the value must be quoted.
						if (depth == 3) {
							isGzippedDataPair = matchesGzippedDataKey(data, keyBegin, keyEnd);
						}
						if (!isGzippedDataPair) {
							return;
						}

						// decode the quoted base64 value
						byte[] base64GzippedData = null;
						// An unquoted value, or one that decodes to no bytes, leaves
						// base64GzippedData null, and the check below then throws.
						if (data[valueBegin] == '"' && data[valueEnd - 1] == '"') {
							int base64GzippedDataLength = valueEnd - valueBegin - 2;
							byte[] tmpData = EncodingUtils.base64DecodeRange(data,valueBegin + 1, base64GzippedDataLength);
							if (tmpData.length != 0) {
								base64GzippedData = tmpData;
							}
						}

						// the key is replaced by "data" and the value by the gunzipped data
						int destLength = GzipUtils.readTrailingInt(base64GzippedData);
						SakashoSystem.isLogEnabled();
						new StringBuilder("gunzipped data length=").append(destLength);
						// A value of -1 means the gunzipped length could not be obtained.
						if (base64GzippedData == null || destLength == -1) {
							throw new IllegalArgumentException("Cannot get gunzipped data length");
						}
						// The whole quoted value, including its quotes, is replaced by the
						// gunzipped bytes. Example: the 21-byte key becomes the 6-byte "data" key,
						// and a 40-byte value expands to 100 bytes, so the size changes by
						// -21+6-40+100 = +45.
						destDataSize[0] -= (keyEnd - keyBegin);
						destDataSize[0] += dataKey.length;
						destDataSize[0] -= (valueEnd - valueBegin);
						destDataSize[0] += destLength;
						gzippedDataList.put(valueBegin, base64GzippedData);
					}
				});

				// create modified JSON
				final byte[] destData = new byte[destDataSize[0]];
				final int[] destPos = new int[] {0};
				// Start of the input span not yet copied; after each replacement it moves to the
				// end of the replaced value.
				final int[] copyBegin = new int[] {0};
				// scan JSON elements 2nd time; now we do actual gunzip.
				scanner.parse(new JsonScanner.PairListener() {
					@Override
					public final void onPair(byte[] data, int keyBegin, int keyEnd, int valueBegin, int valueEnd, int depth) {
						boolean isGzippedDataPair = false;
						if (depth == 3) {
							isGzippedDataPair = matchesGzippedDataKey(data, keyBegin, keyEnd);
						}
						if (!isGzippedDataPair) {
							return;
						}

						try {
							// copy and replace
							appendBytes(destData, destPos, data, copyBegin[0], keyBegin);
							appendBytes(destData, destPos, dataKey, 0, dataKey.length);
							appendBytes(destData, destPos, data, keyEnd, valueBegin);
							byte[] base64GzippedData = gzippedDataList.get(valueBegin);
							if (base64GzippedData == null) {
								throw new IOException("May logic error: gzipped data not found");
							}
							GzipUtils.gunzipInto(destData, destPos, base64GzippedData);
						} catch (IOException ioException) {
							// onPair cannot throw checked exceptions, so the IOException is
							// wrapped; the outer catch turns it into the error callback.
							throw new RuntimeException(ioException);
						}

						copyBegin[0] = valueEnd;
					}
				});
				// Copies the tail after the last replaced value; if nothing matched, this copies
				// the whole input.
				appendBytes(destData, destPos, data, copyBegin[0], data.length);

				callback.onResponse(statusCode, headers, destData);
			} catch (Exception e) {
				SakashoSystem.isLogEnabled();
				ErrorNotifier.notifyError(callback, "Can't parse JSON");
			}
		}

		// true when the key bytes are exactly "base64_gzipped_data" with quotes
		private static boolean matchesGzippedDataKey(byte[] data, int keyBegin, int keyEnd) {
			// The length is checked first so the byte loop never reads past the key range.
			if (gzippedDataKey.length != keyEnd - keyBegin) {
				return false;
			}
			for (int i = 0; i < gzippedDataKey.length; i++) {
				if (gzippedDataKey[i] != data[keyBegin + i]) {
					return false;
				}
			}
			return true;
		}

		private static void appendBytes(byte[] destBytesList, int[] destPos, byte[] srcData, int begin, int end) throws IOException {
			// Example: with a 10-byte buffer at position 8, copying 5 bytes would need 13, so this
			// throws.
			if (destPos[0] + end - begin > destBytesList.length) {
				throw new IOException("Buffer overflow: " + destBytesList.length + " < " + (destPos[0] + end - begin));
			}
			System.arraycopy(srcData, begin, destBytesList, destPos[0], end - begin);
			destPos[0] = destPos[0] + end - begin;
		}

		@Override
		public final void handleErrorResponse(int statusCode, String errorCode, byte[] data) {
			// Errors pass through unchanged.
			callback.onError(statusCode, errorCode, data);
		}
	}
}
