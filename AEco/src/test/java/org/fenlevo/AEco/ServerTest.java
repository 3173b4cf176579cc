package org.fenlevo.AEco;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs AEco on the stand-in server as its console does: loaded from plugin.yml into a temporary
 * folder, with players' lines run one by one and what they print read back.
 */
abstract class ServerTest {
	@TempDir
	File folder;

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	void start() throws Exception {
		server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.enable(getClass().getClassLoader());
	}

	@AfterEach
	void stop() {
		if (server != null) server.disable();
		server = null;
	}

	/**
	 * Runs the console lines and returns what they printed.
	 */
	String run(String... lines) {
		int from = printed.toString(StandardCharsets.UTF_8).length();
		for (String line : lines) server.run(line);
		return printed.toString(StandardCharsets.UTF_8).substring(from);
	}

	File data(String path) {
		return new File(folder, "plugins/AEco/" + path);
	}

	void write(String path, String text) throws IOException {
		data(path).getParentFile().mkdirs();
		Files.writeString(data(path).toPath(), text);
	}

	/**
	 * Starts once to write configuration.yml, changes one setting in it and starts again.
	 */
	void startWith(String path, Object value) throws Exception {
		start();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(data("configuration.yml"));
		config.set(path, value);
		config.save(data("configuration.yml"));
		stop();
		start();
	}
}
