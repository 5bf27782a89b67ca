package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Static helpers for gzip data; the class cannot be instantiated.
 */
public class GzipUtils {
	private static final String TAG = GzipUtils.class.getSimpleName();

	private GzipUtils() {}

	/**
	 * gzip 圧縮されたデータを解凍して指定バッファに書き込むメソッド。
	 * 
	 * @param buffer
	 *            圧縮データが解凍され、書き込まれるバッファ
	 * @param offset
	 *            バッファ内の展開開始位置
	 * @param gzipped
	 *            gzip バイト列
	 * @throws IOException
	 */
	public static void gunzipInto(byte[] buffer, int[] offset, final byte[] gzipped) throws IOException {

		// in stays null until the constructor succeeds, so the finally block closes only a stream
		// that was actually opened.
		GZIPInputStream in = null;
		try {
			in = new GZIPInputStream(new ByteArrayInputStream(gzipped));
			final byte[] inflateBuf = new byte[16 * 1024]; // 適当なバッファサイズを設定
			int len;
			int sum = 0;
			while ((len = in.read(inflateBuf)) != -1) {
				sum += len;

				// The check runs before the copy, so overflow throws before any byte past
				// buffer.length is written; bytes from earlier chunks stay written and offset[0]
				// already counts them.
				if (offset[0] + len > buffer.length)
					throw new IOException("Buffer overflow: " + buffer.length + " < " + (offset[0] + len));

				System.arraycopy(inflateBuf, 0, buffer, offset[0], len);
				// offset is a one-element array so the caller sees the end position; for example,
				// starting at 10 and inflating 300 bytes leaves offset[0] at 310.
				offset[0] += len;
			}
			SakashoSystem.isLogEnabled();
			new StringBuilder().append(gzipped.length).append(" -> ").append(sum);

		} finally {
			if (in != null)
				try {
					// A failure while closing is swallowed, so an exception from the read above is
					// not replaced.
					in.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * byte[] の末尾 4 バイトから Little endian で int の数を読み取るメソッド
	 * 
	 * @param buffer
	 * @return 末尾 4 バイトから Little endian で読み取った int
	 */
	public static int readTrailingInt(byte[] buffer) {
		// Null or fewer than 4 bytes gives -1, which cannot be told apart from a real trailing
		// value of 0xFFFFFFFF.
		if (buffer == null || buffer.length < 4)
			return -1;

		// The last byte is the most significant; for example, tail bytes 10 00 00 00 give 16.
		return  (buffer[buffer.length - 1] & 0xFF) << 24
			  | (buffer[buffer.length - 2] & 0xFF) << 16
			  | (buffer[buffer.length - 3] & 0xFF) << 8
			  | (buffer[buffer.length - 4] & 0xFF);
	}
}
