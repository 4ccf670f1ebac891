package RalriNo.ProjectA7_1.MM_SMMR;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on the host phone (GameHost) and reads commands, one a line, from
 * standard input or the file named as the first argument:
 * tap X Y (screen pixels), key CODE, wait N (ticks of 100 ms), shot NAME (target/NAME.png).
 * Lines starting with # are skipped. Choosing exit in the game ends the program, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private static Reader input;

	public static void main(String[] args) throws Exception {
		input = args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in);
		Result result = JUnitCore.runClasses(Play.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		System.out.println("screen " + host.screen.getWidth() + "x" + host.screen.getHeight());
		BufferedReader in = new BufferedReader(input != null ? input : new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "tap":
				host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "key":
				host.key(Integer.parseInt(w[1]));
				break;
			case "wait":
				host.tick(Integer.parseInt(w[1]));
				break;
			case "shot":
				host.shot("target/" + w[1] + ".png");
				System.out.println("saved target/" + w[1] + ".png");
				break;
			default:
				if (!w[0].isEmpty() && !w[0].startsWith("#")) {
					System.out.println("unknown command: " + line);
				}
			}
		}
	}
}
