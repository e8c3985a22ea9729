// Console of the stand-in server: loads the plug-in jar named by the first argument in the server
// folder named by the second (default "server"), then reads console lines until stop or end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import static java.lang.Integer.parseInt;

public final class Console {
    private static final String USAGE = "usage: join NAME X Z [PERMISSION...] | quit NAME | run SENDER COMMAND [ARGS...]"
        + " | click NAME SLOT | drop N X Z | mob N X Z | chest X Z | tick N | status | stop";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 1 ? args[1] : "server"), System.out);
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                execute(server, line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                server.print(USAGE);
            }
        }
        server.stop();
    }

    private static void execute(Server server, String[] words) {
        switch (words[0]) {
            case "join" -> server.join(words[1], parseInt(words[2]), parseInt(words[3]),
                Arrays.copyOfRange(words, 4, words.length));
            case "quit" -> server.quit(words[1]);
            case "run" -> server.run(words[1].equals("console") ? server.console : server.player(words[1]),
                String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            case "click" -> server.click(server.player(words[1]), parseInt(words[2]));
            case "drop" -> server.drop(parseInt(words[1]), parseInt(words[2]), parseInt(words[3]));
            case "mob" -> server.mob(parseInt(words[1]), parseInt(words[2]), parseInt(words[3]));
            case "chest" -> server.chest(parseInt(words[1]), parseInt(words[2]));
            case "tick" -> server.tick(parseInt(words[1]));
            case "status" -> server.status();
            default -> throw new IllegalArgumentException(words[0]);
        }
    }
}
