/*
 * Runs a console Hit & Blow number-guessing game: the player picks a digit count, then guesses a
 * hidden number of distinct digits, and each guess is scored by hits (right digit, right place)
 * and blows (right digit, wrong place). main drives labeled nested loops (restart, digit count,
 * problem, guess, end prompt) and reads single-letter commands at every prompt. One instance holds
 * the game state; setFigure must come before formatData, and each guess then runs setInputData,
 * judgeCorrect and nextTrial in that order.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

public class HitNumberEx {

	/**
	 * Sizes the per-guess arrays, and is the number of guesses before a problem is lost.
	 */
	final static int TRIAL_MAX = 10;
	/**
	 * Must stay at 10 or below, because getAnswer draws distinct digits from 0-9 and would loop
	 * forever asking for more.
	 */
	final static int FIGURE_MAX = 5;
	final static int FIGURE_MIN = 3;

	private int figure; // 桁数
	private int[] answer; // 解答
	private String[] input; // 各回の入力値
	private int[] hit; // 各回のヒット数
	private int[] blow; // 各回のブロー数
	/**
	 * Zero-based index of the guess being made, which is also the count of guesses already scored.
	 */
	private int trial; // 現在の回数

	public static void main(String[] args) throws IOException {

		BufferedReader br = new BufferedReader(
				new InputStreamReader(System.in));

		HitNumberEx ex = new HitNumberEx();

		restart: while (true) {

			System.out.println("");
			System.out.println("************************");
			System.out.println("***  数当てゲームEx  ***");
			System.out.println("************************");
			printHelp();
			// 桁の入力と設定
			figureInput: while (true) {

				System.out.println("");
				System.out.print("何桁にしますか？（" + FIGURE_MIN + "-" + FIGURE_MAX
						+ "）：");
				// End of input counts as e (exit); lowercased so commands match in either case.
				String inputData = Objects.requireNonNullElse(br.readLine(), "e").toLowerCase();
				// Breaking out of the digit-count loop returns to the restart loop, which prints
				// the banner again.
				if (inputData.equals("s")) {
					break;// 最初へ
				} else if (inputData.equals("f")) {
					continue;// 桁数変更
				} else if (inputData.equals("n")) {
					System.out.println("先に桁数を決めてください");
					continue;
				} else if (inputData.equals("e")) {
					return;// 終了
				} else if (inputData.equals("h")) {
					printHelp();
					continue;
				}

				try {
					// Non-numeric text makes parseInt throw, and an out-of-range number makes
					// setFigure return false; both give the same message.
					if (!ex.setFigure(Integer.parseInt(inputData))) {
						System.out.println(FIGURE_MIN + "～" + FIGURE_MAX
								+ "の整数を入力してください");
						continue;
					}
				} catch (NumberFormatException e) {
					System.out.println(FIGURE_MIN + "～" + FIGURE_MAX
							+ "の整数を入力してください");
					continue;
				}

				// 数の入力とチェック
				problem: while (true) {

					// データの初期化
					ex.formatData();

					System.out.println("");
					System.out.println(ex.getFigure() + "桁の数字を"
							+ TRIAL_MAX + "回以内で当ててください");
					// 回数ループ
					while (true) {

						// 回ログ出力
						ex.printPassage();

						System.out.print((ex.getTrial() + 1) + "回目入力：");
						inputData = Objects.requireNonNullElse(br.readLine(), "e").toLowerCase();
						if (inputData.equals("s")) {
							continue restart;// 最初へ
						} else if (inputData.equals("f")) {
							continue figureInput;// 桁数変更へ
						} else if (inputData.equals("n")) {
							// 正解出力
							ex.printAnswer();
							break;// 次の問題へ
						} else if (inputData.equals("e")) {
							return;// 終了
						} else if (inputData.equals("h")) {
							printHelp();
							continue;
						}

						// A false result here means only that the length was wrong, since
						// characters that are not digits are accepted and simply score nothing.
						if (ex.setInputData(inputData)) {
							// 正解判定
							if (ex.judgeCorrect()) {
								System.out.println("");
								System.out.println("正解です！");
							}
							// 次へ
							else if (!ex.nextTrial()) {
								System.out.println("");
								System.out.println("残念でした");
								// 最終回＝終了なので正解出力
								ex.printAnswer();
							} else {
								continue; // 次の回へ
							}

							// 終了確認
							// 分かる答えが来るまで聞き直す
							while (true) {
								System.out.println("");
								System.out.print("終了しますか？（y/n）：");
								inputData = Objects.requireNonNullElse(br.readLine(), "e").toLowerCase();
								if (inputData.equals("s")) {
									continue restart;// 最初へ
								} else if (inputData.equals("f")) {
									continue figureInput;// 桁数変更へ
								} else if (inputData.equals("n")) {
									// 次の問題へ
									continue problem;
								} else if (inputData.equals("e")
										|| inputData.equals("y")) {
									return;// 終了
								} else if (inputData.equals("h")) {
									printHelp();
									continue;
								}
							}

						} else {
							System.out.println(ex.getFigure() + "桁の数字を入力してください");
							continue; // 次の回へ
						}

					}

				}// 問題ループ終了

			}

		}

	}

	static void printHelp() {
		System.out.println("");
		System.out.println("s:最初から f:桁数変更 e:終了");
		System.out.println("n:解答表示し新規問題 h:ヘルプ");
	}

	public int getTrial() {
		return trial;
	}

	public boolean setInputData(String in) {

		// The length must match before anything is stored, so a rejected guess uses up no trial.
		if (in.length() != figure) {
			return false;
		}

		input[trial] = in;

		hit[trial] = 0;
		blow[trial] = 0;
		int digit;

		// Each guessed digit is looked up in the answer, and the lookup stops at the first match
		// because the answer digits are distinct; for answer {1,3,2} and guess "123", 1 hits, 2
		// and 3 blow, giving Hit:1 Blow:2. Repeated guess digits each count, so "111" also gives
		// Hit:1 Blow:2.
		for (int i = 0; i < figure; i++) {
			try {
				digit = Integer.parseInt(String.valueOf(input[trial].charAt(i)));

				for (int j = 0; j < figure; j++) {
					if (digit == answer[j]) {
						if (i == j) {
							hit[trial]++;
						} else {
							blow[trial]++;
						}
						break;
					}
				}
			} catch (NumberFormatException e) {
				// A character that does not parse as a digit is skipped and counts as neither hit
				// nor blow.
				continue;
			}
		}
		return true;
	}

	public boolean judgeCorrect() {
		// True only when every position is a hit.
		if (hit[trial] == figure) {
			return true;
		} else {
			return false;
		}
	}

	public boolean nextTrial() {
		// Returns false once trial reaches TRIAL_MAX, so every array slot has been used.
		trial++;
		if (trial < TRIAL_MAX) {
			return true;
		} else {
			return false;
		}
	}

	public void printAnswer() {
		System.out.println("");
		System.out.print("正解は[");
		for (int i = 0; i < figure; i++) {
			System.out.print(answer[i]);
		}
		System.out.println("]です");
	}

	/**
	 * @return Returns the figure.
	 */
	public int getFigure() {
		return figure;
	}

	/**
	 * @param figure
	 *            The figure to set.
	 */
	public boolean setFigure(int figure) {
		if ((figure < FIGURE_MIN) || (figure > FIGURE_MAX)) {
			return false;
		}
		this.figure = figure;
		return true;
	}

	/**
	 * Clears all earlier guesses and draws a fresh answer sized by the current figure, so
	 * setFigure must have succeeded before this call.
	 */
	public void formatData() {

		answer = getAnswer(figure);
		input = new String[TRIAL_MAX];
		hit = new int[TRIAL_MAX];
		blow = new int[TRIAL_MAX];
		trial = 0;
	}

	public void printPassage() {
		System.out.println("");
		// Only the guesses already scored (indexes below trial) are printed.
		for (int i = 0; i < trial; i++) {
			System.out.println((i + 1) + "回目[" + input[i] + "] Hit:" + hit[i]
					+ " Blow:" + blow[i]);
		}
	}

	// 数当てゲームの答えが入っている配列を出力するメソッド。
	// 引数で渡した桁数ぶんの重複しない数字が入れられている。
	// 例) input:3 → output:{1,3,2}
	private int[] getAnswer(int figure) {

		int[] ans = new int[figure];
		boolean[] used = new boolean[10];
		int i, digit;
		for (i = 0; i < 10; i++) {
			used[i] = false;
		}
		for (i = 0; i < figure; i++) {
			do {
				// Math.random is below 1, so digit falls in 0-9; drawn digits are redrawn until an
				// unused one comes up, and a leading 0 can occur.
				digit = (int) (Math.random() * 10.);
			} while (used[digit]);
			ans[i] = digit;
			used[digit] = true;
		}
		return ans;
	}

}
