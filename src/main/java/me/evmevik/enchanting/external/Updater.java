package me.evmevik.enchanting.external;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the files API for the project's files, the newest last, and either compares the newest
 * file's version with plugin.yml's or downloads it into the update folder beside the plugin's jar.
 * The work is done before the constructor returns. The API's host is the system property
 * updater.host.
 */
public class Updater {
	
	public enum UpdateType {
		NO_DOWNLOAD, NO_VERSION_CHECK;
	}
	
	public enum UpdateResult {
		SUCCESS, NO_UPDATE, FAIL_DBO, FAIL_DOWNLOAD;
	}
	
	private UpdateResult result;
	private String latestName;
	
	public Updater(JavaPlugin plugin, int projectId, File file, UpdateType type, boolean announce){
		String host = System.getProperty("updater.host", "https://api.curseforge.com");
		String downloadUrl;
		try (Reader in = new InputStreamReader(open(host + "/servermods/files?projectIds=" + projectId), StandardCharsets.UTF_8)){
			JsonArray files = JsonParser.parseReader(in).getAsJsonArray();
			if (files.size() == 0){
				result = UpdateResult.NO_UPDATE;
				if (announce) plugin.getLogger().info("The files API lists no files.");
				return;
			}
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			latestName = latest.get("name").getAsString();
			downloadUrl = latest.get("downloadUrl").getAsString();
		}
		catch (IOException | RuntimeException e){
			result = UpdateResult.FAIL_DBO;
			if (announce) plugin.getLogger().warning("The updater could not read the files API at " + host + ": " + e);
			return;
		}
		if (type == UpdateType.NO_DOWNLOAD){
			// The version is the last word of the name, less a leading "v".
			String version = latestName.substring(latestName.lastIndexOf(' ') + 1).replaceFirst("^v", "");
			result = isNewer(version, plugin.getDescription().getVersion()) ? UpdateResult.SUCCESS : UpdateResult.NO_UPDATE;
			if (announce) plugin.getLogger().info("The newest file is " + latestName + ".");
			return;
		}
		File target = new File(new File(file.getParentFile(), "update"), file.getName());
		target.getParentFile().mkdirs();
		try (InputStream in = open(downloadUrl)){
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			result = UpdateResult.SUCCESS;
			if (announce) plugin.getLogger().info("Downloaded " + latestName + " to " + target + ".");
		}
		catch (IOException e){
			result = UpdateResult.FAIL_DOWNLOAD;
			if (announce) plugin.getLogger().warning("The updater could not download " + downloadUrl + ": " + e);
		}
	}
	
	private static InputStream open(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection.getInputStream();
	}
	
	/**
	 * Compares dotted versions number by number; a missing number counts as 0.
	 */
	static boolean isNewer(String latest, String current){
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++){
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}
	
	private static int number(String part){
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
	
	public UpdateResult getResult(){
		return result;
	}
	
	public String getLatestName(){
		return latestName;
	}

}
