/*
 * Tests a console number-guessing game in two ways: by piping scripted keystrokes into main
 * through System.in and inspecting the captured System.out text, and by calling the game object's
 * methods directly. Most assertions count how often a prompt or message appears, so each test's
 * input script fixes exactly how many times each prompt must show.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class HitNumberExTest {

	static final String BANNER = "***  数当てゲームEx  ***";
	static final String HELP = "s:最初から f:桁数変更 e:終了";
	static final String FIGURE_PROMPT = "何桁にしますか？（3-5）：";
	static final String END_PROMPT = "終了しますか？（y/n）：";
	// 3桁で必ず外れる10回分の入力
	static final String LOSE = "abc\n".repeat(10);

	interface Job {
		void run() throws Exception;
	}

	// 出力を捕まえて返す
	static String capture(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	// 入力を流してmainを実行する
	static String run(String keys) throws Exception {
		// The input stream is replaced before main starts, so each call runs against a fresh
		// script.
		System.setIn(new ByteArrayInputStream(keys.getBytes(StandardCharsets.UTF_8)));
		return capture(() -> HitNumberEx.main(new String[0]));
	}

	// 出力中の文字列の出現回数
	static int count(String text, String part) {
		// A limit of -1 keeps trailing empty pieces, so the count is pieces minus one: "a-b-"
		// split on "-" gives three pieces and a count of two. Pattern.quote stops regex characters
		// in the part from being treated as a pattern.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void startShowsBannerAndHelpAndEEnds() throws Exception {
		String out = run("e\n");
		assertTrue(out.contains(BANNER));
		assertTrue(out.contains(HELP));
		assertTrue(out.trim().endsWith(FIGURE_PROMPT));
	}

	@Test
	void digitsOutsideThreeToFiveOrNotNumbersAreRefused() throws Exception {
		// The inputs 2, x and 6 are each refused. The n is refused because no digit count is set
		// yet, and 4 is accepted.
		String out = run("2\nx\n6\nn\n4\ne\n");
		assertEquals(3, count(out, "3～5の整数を入力してください"));
		assertEquals(1, count(out, "先に桁数を決めてください"));
		assertTrue(out.contains("4桁の数字を10回以内で当ててください"));
		assertTrue(out.trim().endsWith("1回目入力："));
	}

	@Test
	void guessIsScoredAndListed() throws Exception {
		HitNumberEx ex = new HitNumberEx();
		assertTrue(ex.setFigure(3));
		ex.formatData();
		// This pulls out the digits printed between brackets; if nothing matches, the text stays
		// whole and the length check fails.
		String answer = capture(ex::printAnswer).replaceAll("(?s).*\\[(\\d+)\\].*", "$1");
		assertEquals(3, answer.length());
		// The rotated guess reuses every digit in a new place, so three Blows are expected only if
		// the answer's digits are distinct.
		String rotated = answer.substring(1) + answer.charAt(0);
		String nonDigit = "x" + answer.substring(1);

		assertFalse(ex.setInputData(answer + "0"));
		assertTrue(ex.setInputData(rotated));
		assertFalse(ex.judgeCorrect());
		assertTrue(ex.nextTrial());
		assertTrue(ex.setInputData(nonDigit));
		assertFalse(ex.judgeCorrect());
		assertTrue(ex.nextTrial());
		assertTrue(ex.setInputData(answer));
		assertTrue(ex.judgeCorrect());

		String passage = capture(ex::printPassage);
		assertTrue(passage.contains("1回目[" + rotated + "] Hit:0 Blow:3"));
		assertTrue(passage.contains("2回目[" + nonDigit + "] Hit:2 Blow:0"));
		assertFalse(passage.contains("3回目"));

		// A two-character guess is refused and the first-try prompt is shown again, so it appears
		// twice.
		String out = run("3\n12\ne\n");
		assertTrue(out.contains("3桁の数字を入力してください"));
		assertEquals(2, count(out, "1回目入力："));
	}

	@Test
	void tenMissesLoseAndEndPromptAsksAgain() throws Exception {
		// After the loss, h shows help and 123 is not a command, so the end prompt appears three
		// times before y ends the game.
		String out = run("3\n" + LOSE + "h\n123\ny\n");
		assertTrue(out.contains("10回目入力："));
		assertTrue(out.contains("9回目[abc] Hit:0 Blow:0"));
		assertTrue(out.contains("残念でした"));
		assertTrue(out.matches("(?s).*正解は\\[\\d{3}\\]です.*"));
		String end = out.substring(out.indexOf("残念でした"));
		assertEquals(3, count(end, END_PROMPT));
		assertTrue(end.contains(HELP));
		assertFalse(out.contains("11回目入力："));
		assertTrue(out.trim().endsWith(END_PROMPT));
	}

	@Test
	void endPromptNewProblemDigitsAndRestart() throws Exception {
		// The n choice starts a new problem with the same digit count, f asks for the count again,
		// and s restarts from the banner.
		String out = run("3\n" + LOSE + "n\n" + LOSE + "f\n3\n" + LOSE + "s\ne\n");
		assertEquals(3, count(out, "残念でした"));
		assertEquals(3, count(out, "3桁の数字を10回以内で当ててください"));
		assertEquals(3, count(out, FIGURE_PROMPT));
		assertEquals(2, count(out, BANNER));
	}

	@Test
	void commandsDuringProblem() throws Exception {
		// Mid-problem, s restarts, f asks for digits, h shows help and n reveals the answer before
		// the next problem starts.
		String out = run("3\ns\n3\nf\n3\nh\nn\ne\n");
		assertEquals(2, count(out, BANNER));
		assertEquals(3, count(out, FIGURE_PROMPT));
		assertEquals(3, count(out, HELP));
		assertTrue(out.matches("(?s).*正解は\\[\\d{3}\\]です\\s+3桁の数字を10回以内で当ててください.*"));
		assertEquals(4, count(out, "3桁の数字を10回以内で当ててください"));
	}
}
