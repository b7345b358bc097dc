package mydiary.soulfromhell.com.diary.database.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an SQL script from the assets and splits it into its statements: lines starting with "--"
 * are comments, and a statement ends with ";" at the end of a line.
 */
public class SqlScriptReader {

    public static List<String> readCommands(String path, AssetManager assets) throws IOException {
        List<String> commands = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(path), "UTF-8"));
        try {
            StringBuilder command = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                command.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    commands.add(command.toString().trim());
                    command.setLength(0);
                }
            }
            if (command.toString().trim().length() > 0) {
                commands.add(command.toString().trim());
            }
        } finally {
            reader.close();
        }
        return commands;
    }
}
