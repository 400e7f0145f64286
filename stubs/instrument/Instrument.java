// Stand-in for the instrument, a device that is not rebuilt here (see the class comment).
package instrument;

import static com.zalrenix.tools.LittleByteArrayConveter.float2Bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the instrument, the resistivity / IP / self-potential transmitter-receiver that the
 * app drives over Bluetooth SPP; it is a device that is not rebuilt here.
 * One daemon thread reads the app's command frames (7E 7E L CMD ORD_lo ORD_hi payload CHK EB EB,
 * CHK = 8-bit sum of bytes 2..L-4), skips the single 0x00 the app writes after each read, and
 * answers each command with a frame that echoes its two order bytes; floats go little-endian.
 * Values come from a plain model: the supply drives I = supply / groundR through the ground; the
 * earth between M and N gives VP = I * earthR on top of the self-potential sp; after switch-off
 * the voltage decays as VP * m * exp(-t / tau). The instrument does not know the array geometry.
 */
public class Instrument {
	/** Samples of a decay record are DT seconds apart; the first ON are taken while the current is on. */
	private static final float DT = 0.01f;
	private static final int ON = 20;
	/** Firmware 1.0.2.3 and hardware 2.0.0.1, lowest byte first. */
	private static final byte[] VERSION = {3, 2, 0, 1, 1, 0, 0, 2};

	/** Battery voltage, V. */
	public volatile float battery = 12.5f;
	/** Transmitter output voltage, V. */
	public volatile float supply = 100f;
	/** Grounding resistance of the current circuit A-B, ohm. */
	public volatile float groundR = 500f;
	/** Transfer resistance of the earth between M and N, ohm. */
	public volatile float earthR = 0.25f;
	/** Self-potential between M and N, V, and its drift, V/s. */
	public volatile float sp = 0.012f, spDrift = 0.0002f;
	/** Chargeability (fraction) and decay time constant, s. */
	public volatile float m = 0.03f, tau = 0.5f;
	/** Device type; transmitter status (0 = stopped); power mode 1..3 and cycle code 1..60 as last set. */
	public volatile int devType = 2, senderStat = 1, powerMode = 3, cycle = 1;

	private final InputStream in;
	private final OutputStream out;
	private final Thread thread;
	private volatile boolean dropped;

	/** @param in what the app writes, @param out what the app will read. */
	public Instrument(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						answer(readFrame());
					}
				} catch (IOException e) {
					// the link is gone
				} catch (InterruptedException e) {
					// stopped
				}
			}
		}, "instrument");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Drops the link: closes what the app writes into, so its next write fails, and ends the
	 * thread, so the app's pending read fails once the pipe sees its writer gone.
	 */
	public void drop() throws InterruptedException {
		dropped = true;
		try {
			in.close();
		} catch (IOException e) {
			// closed already
		}
		thread.join();
	}

	private int next() throws IOException, InterruptedException {
		// Piped streams wake a blocked reader only once a second; polling answers at once.
		while (in.available() == 0) {
			if (dropped) {
				throw new IOException("link dropped");
			}
			Thread.sleep(2);
		}
		return in.read();
	}

	/** The next well-formed frame, or null for a damaged one. */
	private byte[] readFrame() throws IOException, InterruptedException {
		int prev = 0, b = 0;
		while (prev != 0x7E || b != 0x7E) {
			prev = b;
			b = next();
		}
		int len = next();
		if (len < 9) {
			return null;
		}
		byte[] f = new byte[len];
		f[0] = f[1] = 0x7E;
		f[2] = (byte) len;
		for (int i = 3; i < len; i++) {
			f[i] = (byte) next();
		}
		byte sum = 0;
		for (int i = 2; i < len - 3; i++) {
			sum += f[i];
		}
		return sum == f[len - 3] && f[len - 2] == (byte) 0xEB && f[len - 1] == (byte) 0xEB ? f : null;
	}

	private void answer(byte[] q) throws IOException, InterruptedException {
		if (q == null) {
			return;
		}
		// The app files a request as pending only after its write returns.
		Thread.sleep(50);
		float current = supply / groundR;
		float vp = current * earthR;
		switch (q[3]) {
		case 0x23: reply(q, 0x24, (byte) devType); break;
		case 0x60: reply(q, 0x61, VERSION); break;
		case 0x2D: reply(q, 0x2F, (byte) senderStat); break;
		case 0x1A: reply(q, 0x1B, float2Bytes(battery)); break;
		case 0x2B: powerMode = q[6]; reply(q, 0x0B, q[6]); break;
		case 0x0C: cycle = q[6]; reply(q, 0x0B, q[6]); break;
		case 0x2A: reply(q, 0x0B, q[6]); break;
		case 0x0D: reply(q, 0x0E, (byte) cycle, (byte) powerMode); break;
		case 0x12: reply(q, 0x13, float2Bytes(groundR)); break;
		case 0x15: reply(q, 0x16, float2Bytes(sp)); break;
		case 0x26: measure(q, vp, current); break;
		case 0x56: spScan(q); break;
		default: break;
		}
	}

	/**
	 * One 0x29 with VP and I, then per supply half-cycle (polarity +, -, + for mode 3) the samples
	 * 0x27 of the received voltage; the app stacks the half-cycles, which cancels sp.
	 */
	private void measure(byte[] q, float vp, float current) throws IOException {
		byte[] p = new byte[8];
		put(p, 0, vp);
		put(p, 4, current);
		reply(q, 0x29, p);
		int samples = Math.min(100 * cycle, 500);
		for (int c = 0; c < powerMode; c++) {
			int dir = c % 2;
			for (int i = 0; i < samples; i++) {
				float v = i < ON ? vp : vp * m * (float) Math.exp(-(i - ON) * DT / tau);
				p = new byte[7];
				p[0] = (byte) dir;
				p[1] = (byte) i;
				p[2] = (byte) (i >> 8);
				put(p, 3, (dir == 0 ? v : -v) + sp);
				reply(q, 0x27, p);
			}
		}
	}

	/** Ten parts of 50 self-potential samples DT apart. */
	private void spScan(byte[] q) throws IOException {
		for (int part = 1; part <= 10; part++) {
			byte[] p = new byte[201];
			p[0] = (byte) part;
			for (int i = 0; i < 50; i++) {
				put(p, 1 + 4 * i, sp + spDrift * DT * ((part - 1) * 50 + i + 1));
			}
			reply(q, 0x57, p);
		}
	}

	private static void put(byte[] p, int off, float v) {
		System.arraycopy(float2Bytes(v), 0, p, off, 4);
	}

	/** Sends one frame in one write. */
	private void reply(byte[] q, int cmd, byte... p) throws IOException {
		byte[] f = new byte[p.length + 9];
		int len = f.length;
		f[0] = f[1] = 0x7E;
		f[2] = (byte) len;
		f[3] = (byte) cmd;
		f[4] = q[4];
		f[5] = q[5];
		System.arraycopy(p, 0, f, 6, p.length);
		for (int i = 2; i < len - 3; i++) {
			f[len - 3] += f[i];
		}
		f[len - 2] = f[len - 1] = (byte) 0xEB;
		out.write(f);
		out.flush();
	}
}
