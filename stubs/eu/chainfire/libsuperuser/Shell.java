/*
 * Stand-in for libsuperuser's Shell (no registry serves it): only what the project calls.
 * It runs the command in a local shell (sh -c) and hands the exit code and the output
 * lines to the listener.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Shell {

    public interface OnCommandResultListener {
        void onCommandResult(int commandCode, int exitCode, List<String> output);
    }

    public static void run(String command, int commandCode, OnCommandResultListener listener) {
        List<String> output = new ArrayList<>();
        int exitCode;
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.add(line);
                }
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            output.add(e.getMessage());
            exitCode = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exitCode = -1;
        }
        listener.onCommandResult(commandCode, exitCode, output);
    }
}
