package ro.lordevo.bedwars.utils;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import ro.lordevo.bedwars.others.Enums.ConnectionS;

public class UtilClass {

	/**
	 * A hologram kept per player: display spawns that player's own set of invisible, named,
	 * gravity-less armour stands, one a line with the top line at the location, and destroy
	 * removes the set. The stands are world entities, so others nearby see them too.
	 */
	public static class HoloAPI {

		private final Location loc;
		private final List<String> lines;
		private final HashMap<UUID, List<ArmorStand>> stands = new HashMap<>();

		public HoloAPI(Location loc, String line) {
			this(loc, Collections.singletonList(line));
		}

		public HoloAPI(Location loc, List<String> lines) {
			this.loc = loc;
			this.lines = new ArrayList<>(lines);
		}

		/**
		 * Does nothing while the hologram is already shown to p.
		 */
		public void display(Player p) {
			if (stands.containsKey(p.getUniqueId()))
				return;
			List<ArmorStand> list = new ArrayList<>();
			for (int i = 0; i < lines.size(); i++) {
				ArmorStand stand = loc.getWorld().spawn(loc.clone().add(0, -0.25 * i, 0), ArmorStand.class);
				stand.setVisible(false);
				stand.setGravity(false);
				stand.setCustomName(lines.get(i));
				stand.setCustomNameVisible(true);
				list.add(stand);
			}
			stands.put(p.getUniqueId(), list);
		}

		/**
		 * Does nothing when the hologram is not shown to p.
		 */
		public void destroy(Player p) {
			List<ArmorStand> list = stands.remove(p.getUniqueId());
			if (list == null)
				return;
			for (ArmorStand stand : list)
				stand.remove();
		}
	}

	/**
	 * Another server's MOTD and player counts, by the legacy server-list ping. The server is
	 * asked once, on the first parseData.
	 */
	public static class Server {

		private final String ip;
		private final int port;
		private String[] data;

		public Server(String ip, int port) {
			this.ip = ip;
			this.port = port;
		}

		/**
		 * The counts are "0" and the MOTD is empty when the server does not answer.
		 */
		public String parseData(ConnectionS what) {
			if (data == null)
				data = ping();
			if (what == ConnectionS.MOTD)
				return data[3];
			if (what == ConnectionS.PLAYERS_COUNT)
				return data[4];
			return data[5];
		}

		// The answer is a kick packet: 0xFF, a length in chars, then UTF-16BE text
		// "§1\0protocol\0version\0motd\0online\0max".
		private String[] ping() {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(ip, port), 500);
				socket.setSoTimeout(500);
				OutputStream out = socket.getOutputStream();
				out.write(new byte[] { (byte) 0xFE, 0x01 });
				out.flush();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				if (in.readUnsignedByte() == 0xFF) {
					int length = in.readUnsignedShort();
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < length; i++)
						sb.append(in.readChar());
					String[] fields = sb.toString().split("\0", -1);
					if (fields.length >= 6 && fields[0].equals("§1"))
						return fields;
				}
			} catch (Exception e) {
			}
			return new String[] { "", "", "", "", "0", "0" };
		}
	}

	public static class VectorUtils {

		/**
		 * Rotates v in place about the Y axis by angle radians, and returns it.
		 */
		public static Vector rotateAroundAxisY(Vector v, double angle) {
			double cos = Math.cos(angle);
			double sin = Math.sin(angle);
			double x = v.getX() * cos + v.getZ() * sin;
			double z = v.getZ() * cos - v.getX() * sin;
			v.setX(x);
			v.setZ(z);
			return v;
		}
	}

	/**
	 * Pixel widths of the chat font's characters, grouped by width, without the 1 pixel gap after
	 * each. Characters not listed are 5 wide (DEFAULT). Bold adds 1, except to the space.
	 */
	public enum DefaultFontInfo {
		WIDTH_1("!',.:;i|", 1),
		WIDTH_2("`l", 2),
		WIDTH_3("\"I[]t", 3),
		SPACE(" ", 3),
		WIDTH_4("()<>fk{}", 4),
		WIDTH_6("@~", 6),
		DEFAULT("", 5);

		private final String chars;
		private final int length;

		DefaultFontInfo(String chars, int length) {
			this.chars = chars;
			this.length = length;
		}

		public int getLength() {
			return length;
		}

		public int getBoldLength() {
			return this == SPACE ? length : length + 1;
		}

		public static DefaultFontInfo getDefaultFontInfo(char c) {
			for (DefaultFontInfo info : values()) {
				if (info.chars.indexOf(c) >= 0)
					return info;
			}
			return DEFAULT;
		}
	}
}
