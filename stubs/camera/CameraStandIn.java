// Stand-in for the Wi-Fi dash camera (a device, not rebuilt): answers the app's HTTP commands
// (http://<camera>/?custom=1&cmd=NNNN&par=..|&str=..) with the XML replies the app parses, from
// state it keeps (settings by cmd id, mode, recording, SSID and password, date and time, a card
// folder of real files), serves the card's files and thumbnails, and on port 3333 accepts the
// app's notify socket, reads its heartbeats and pushes events. Pure JDK: runs alone with
// `java stubs/camera/CameraStandIn.java [address] [card folder]`.
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CameraStandIn {

	public static final int HTTP_PORT = 80;
	public static final int NOTIFY_PORT = 3333;
	static final String OK = "0";
	static final String FAIL = "-1";
	static final String UNKNOWN_CMD = "-256";
	static final String BATTERY_FULL = "0";
	static final long CARD_BYTES = 8L << 30;
	static final long PHOTO_BYTES = 2L << 20;
	static final long MOVIE_BYTES_PER_SEC = 1L << 20;
	static final String[] FOLDERS = { "MOVIE", "PHOTO", "EMR" };
	static final String[][] REC_SIZES = { { "1080FHD 1920x1080 P30", "1920x1080", "30" },
			{ "720P 1280x720 P60", "1280x720", "60" }, { "720P 1280x720 P30", "1280x720", "30" },
			{ "WVGA 848x480 P30", "848x480", "30" } };
	/** The menu (cmd 3031): each setting's cmd id and its options in index order. */
	static final Object[][] MENU = { { "1002", new String[] { "12M", "10M", "8M", "5M", "3M", "VGA" } },
			{ "2003", new String[] { "OFF", "1MIN", "3MIN", "5MIN", "10MIN" } },
			{ "2011", new String[] { "OFF", "LOW", "MED", "HIGH" } },
			{ "3007", new String[] { "OFF", "1MIN", "3MIN", "5MIN", "10MIN" } },
			{ "3008", new String[] { "English", "简体中文", "繁體中文" } },
			{ "3009", new String[] { "NTSC", "PAL" } } };
	static final String[][] DEFAULTS = { { "1002", "0" }, { "2002", "0" }, { "2003", "2" }, { "2004", "1" },
			{ "2005", "6" }, { "2006", "0" }, { "2007", "1" }, { "2008", "1" }, { "2011", "2" },
			{ "2012", "0" }, { "2015", "1" }, { "2031", "0" }, { "3007", "0" }, { "3008", "1" },
			{ "3009", "0" }, { "3028", "0" }, { "8005", "0" } };

	private final InetAddress address;
	private final File card;
	private final Map<String, String> settings = new TreeMap<String, String>();
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private HttpServer http;
	private ServerSocket notify;
	private int mode = 1;
	private long recordingSince = -1;
	private long clockOffset;
	private String date, time;
	private String ssid = "DashCam_0001", passphrase = "12345678";
	private int heartbeats;
	private volatile List<String> refused = new ArrayList<String>();

	public CameraStandIn(String address, File card) throws IOException {
		this.address = InetAddress.getByName(address);
		this.card = card;
		resetSettings();
		for (String folder : FOLDERS) {
			new File(card, "DCIM/" + folder).mkdirs();
		}
	}

	public static void main(String[] args) throws Exception {
		File card = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("card").toFile();
		CameraStandIn camera = new CameraStandIn(args.length > 0 ? args[0] : "127.0.0.1", card);
		camera.start();
		System.out.println("camera stand-in on " + camera.address.getHostAddress() + " ports "
				+ HTTP_PORT + " and " + NOTIFY_PORT + ", card " + card);
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 16);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::handle);
		http.start();
		notify = new ServerSocket(NOTIFY_PORT, 16, address);
		Thread acceptor = new Thread(this::acceptNotifyClients, "camera-notify");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		http.stop(0);
		notify.close();
		for (Socket s : clients) {
			s.close();
		}
	}

	/** Sends an event (such as <Function><Status>1</Status></Function>) to every notify client. */
	public void push(String event) {
		for (Socket s : clients) {
			try {
				OutputStream out = s.getOutputStream();
				out.write((event + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				clients.remove(s);
			}
		}
	}

	/** Leaves these commands unanswered (HTTP 503, as a busy camera does); called with none, answers all again. */
	public void refuse(String... cmds) {
		refused = java.util.Arrays.asList(cmds);
	}

	public File card() {
		return card;
	}

	public synchronized String setting(String cmd) {
		return settings.get(cmd);
	}

	public synchronized boolean isRecording() {
		return recordingSince >= 0;
	}

	public synchronized String getDate() {
		return date;
	}

	public synchronized String getTime() {
		return time;
	}

	public synchronized String getSsid() {
		return ssid;
	}

	public synchronized String getPassphrase() {
		return passphrase;
	}

	public synchronized int getHeartbeats() {
		return heartbeats;
	}

	public int notifyClients() {
		return clients.size();
	}

	/** The card's files, as the camera's paths (A:/DCIM/MOVIE/...), oldest name first. */
	public synchronized List<String> files() {
		List<String> list = new ArrayList<String>();
		for (String folder : FOLDERS) {
			String[] names = new File(card, "DCIM/" + folder).list();
			if (names != null) {
				java.util.Arrays.sort(names);
				for (String name : names) {
					list.add("A:/DCIM/" + folder + "/" + name);
				}
			}
		}
		return list;
	}

	private void acceptNotifyClients() {
		while (!notify.isClosed()) {
			try {
				final Socket s = notify.accept();
				clients.add(s);
				Thread reader = new Thread(() -> readHeartbeats(s), "camera-heartbeats");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readHeartbeats(Socket s) {
		byte[] buf = new byte[256];
		try {
			InputStream in = s.getInputStream();
			while (in.read(buf) > 0) {
				synchronized (this) {
					heartbeats++;
				}
			}
		} catch (IOException e) {
			// the app closed its socket
		}
		clients.remove(s);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "text/xml";
		if (refused.contains(q.get("cmd"))) {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		if (!path.equals("/")) {
			File f = new File(card, path);
			if (!f.isFile()) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			if ("4001".equals(q.get("cmd"))) {
				body = thumbnail(f);
				type = "image/jpeg";
			} else if ("4005".equals(q.get("cmd"))) {
				body = xml(reply("4005", OK, "<String>" + f.length() + "</String>"));
			} else {
				body = Files.readAllBytes(f.toPath());
				type = "application/octet-stream";
			}
		} else {
			body = xml(command(q.get("cmd"), q.get("par"), q.get("str")));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	synchronized String command(String cmd, String par, String str) throws IOException {
		if (cmd == null) {
			return reply("", UNKNOWN_CMD, "");
		}
		switch (cmd) {
		case "1001":
			if (mode != 0) {
				return reply(cmd, FAIL, "");
			}
			String photo = addFile("PHOTO", ".JPG", photoBytes());
			return reply(cmd, OK, "<File><NAME>" + photo + "</NAME><FPATH>A:/DCIM/PHOTO/" + photo
					+ "</FPATH></File><FREEPICNUM>" + free() / PHOTO_BYTES + "</FREEPICNUM>");
		case "1003":
			return value(cmd, String.valueOf(free() / PHOTO_BYTES));
		case "2001":
			return record("1".equals(par)) ? reply(cmd, OK, "") : reply(cmd, FAIL, "");
		case "2009":
			return value(cmd, String.valueOf(free() / MOVIE_BYTES_PER_SEC));
		case "2016":
			return value(cmd, String.valueOf(isRecording() ? (now() - recordingSince) / 1000 : 0));
		case "2017":
			if (!isRecording()) {
				return reply(cmd, FAIL, "");
			}
			addFile("PHOTO", ".JPG", photoBytes());
			return reply(cmd, OK, "");
		case "2019":
			String link = "http://" + address.getHostAddress() + ":8192";
			return reply(cmd, OK, "<LIST><MovieLiveViewLink>" + link + "</MovieLiveViewLink><PhotoLiveViewLink>"
					+ link + "</PhotoLiveViewLink></LIST>");
		case "3001":
			if (isRecording() || par == null) {
				return reply(cmd, FAIL, "");
			}
			mode = Integer.parseInt(par);
			return reply(cmd, OK, "");
		case "3002":
		case "3037":
			return value(cmd, String.valueOf(mode));
		case "3003":
			ssid = str;
			return reply(cmd, OK, "");
		case "3004":
			passphrase = str;
			return reply(cmd, OK, "");
		case "3005":
			date = str;
			setClock();
			return reply(cmd, OK, "");
		case "3006":
			time = str;
			setClock();
			return reply(cmd, OK, "");
		case "3010":
		case "4004":
			for (String f : files()) {
				new File(card, f.substring(2)).delete();
			}
			return reply(cmd, OK, "");
		case "3011":
			resetSettings();
			return reply(cmd, OK, "");
		case "3012":
			return reply(cmd, OK, "<String>DASHCAM-FW-1.0</String>");
		case "3014":
			StringBuilder pairs = new StringBuilder();
			Map<String, String> status = new TreeMap<String, String>(settings);
			status.put("2016", isRecording() ? "1" : "0");
			for (Map.Entry<String, String> e : status.entrySet()) {
				pairs.append("<Cmd>").append(e.getKey()).append("</Cmd><Status>").append(e.getValue()).append("</Status>");
			}
			return "<Function>" + pairs + "</Function>";
		case "3015":
			StringBuilder list = new StringBuilder("<LIST>");
			for (String f : files()) {
				File file = new File(card, f.substring(2));
				list.append("<ALLFile><File><NAME>").append(file.getName()).append("</NAME><FPATH>").append(f)
						.append("</FPATH><SIZE>").append(file.length()).append("</SIZE><TIME>")
						.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(file.lastModified())))
						.append("</TIME></File></ALLFile>");
			}
			return list.append("</LIST>").toString();
		case "3017":
			return value(cmd, String.valueOf(free()));
		case "3019":
			return value(cmd, BATTERY_FULL);
		case "3024":
			return value(cmd, "1");
		case "3029":
			return reply(cmd, OK, "<LIST><SSID>" + ssid + "</SSID><PASSPHRASE>" + passphrase + "</PASSPHRASE></LIST>");
		case "3030":
			StringBuilder sizes = new StringBuilder("<LIST>");
			for (int i = 0; i < REC_SIZES.length; i++) {
				sizes.append("<Item><Name>").append(REC_SIZES[i][0]).append("</Name><Index>").append(i)
						.append("</Index><Size>").append(REC_SIZES[i][1]).append("</Size><FrameRate>")
						.append(REC_SIZES[i][2]).append("</FrameRate></Item>");
			}
			return reply(cmd, OK, sizes.append("</LIST>").toString());
		case "3031":
			StringBuilder menu = new StringBuilder("<LIST>");
			for (Object[] item : MENU) {
				menu.append("<Item><Cmd>").append(item[0]).append("</Cmd><MenuList>");
				String[] options = (String[]) item[1];
				for (int i = 0; i < options.length; i++) {
					menu.append("<Option><Index>").append(i).append("</Index><Id>").append(options[i]).append("</Id></Option>");
				}
				menu.append("</MenuList></Item>");
			}
			return menu.append("</LIST>").toString();
		case "3035":
			return value(cmd, settings.get("3028"));
		case "4003":
			File target = str == null ? null : new File(card, str.substring(2));
			return target != null && target.delete() ? reply(cmd, OK, "") : reply(cmd, FAIL, "");
		default:
			if (par != null || str != null) {
				settings.put(cmd, par != null ? par : str);
			}
			return reply(cmd, OK, "");
		}
	}

	private boolean record(boolean start) throws IOException {
		if (start) {
			if (mode != 1 || isRecording()) {
				return false;
			}
			recordingSince = now();
			return true;
		}
		if (!isRecording()) {
			return false;
		}
		long seconds = Math.max(1, (now() - recordingSince) / 1000);
		byte[] movie = new byte[(int) Math.min(seconds, 10) * 1024];
		addFile("MOVIE", ".MP4", movie);
		recordingSince = -1;
		return true;
	}

	private String addFile(String folder, String ext, byte[] data) throws IOException {
		String stem = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date(now()));
		int n = 1;
		File f;
		do {
			f = new File(card, "DCIM/" + folder + "/" + stem + String.format("_%03d", n++) + ext);
		} while (f.exists());
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f.getName();
	}

	private byte[] photoBytes() throws IOException {
		BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB(files().size() * 0.13f, 0.6f, 0.8f)));
		g.fillRect(0, 0, 640, 360);
		g.dispose();
		return jpeg(img);
	}

	private byte[] thumbnail(File f) throws IOException {
		BufferedImage src = f.getName().endsWith(".JPG") ? ImageIO.read(f) : null;
		BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		if (src != null) {
			g.drawImage(src, 0, 0, 160, 90, null);
		} else {
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0, 0, 160, 90);
		}
		g.dispose();
		return jpeg(img);
	}

	private static byte[] jpeg(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	private long free() {
		long used = 0;
		for (String f : files()) {
			used += new File(card, f.substring(2)).length();
		}
		return CARD_BYTES - used;
	}

	private long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Date (yyyy-MM-dd) and time (HH:mm:ss) set the camera's clock once both are known. */
	private void setClock() {
		if (date == null || time == null) {
			return;
		}
		try {
			Date set = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " " + time.replace('-', ':'));
			clockOffset = set.getTime() - System.currentTimeMillis();
		} catch (java.text.ParseException e) {
			clockOffset = 0;
		}
	}

	private void resetSettings() {
		settings.clear();
		for (String[] d : DEFAULTS) {
			settings.put(d[0], d[1]);
		}
	}

	private static String value(String cmd, String value) {
		return reply(cmd, OK, "<Value>" + value + "</Value>");
	}

	private static String reply(String cmd, String status, String rest) {
		return "<Function><Cmd>" + cmd + "</Cmd><Status>" + status + "</Status>" + rest + "</Function>";
	}

	private static byte[] xml(String function) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + function).getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
