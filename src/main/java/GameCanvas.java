/*
 * Drives the whole game as one full-screen canvas whose screenState selects the current screen: 10
 * splash, 11 main menu, 14 world, 17 help, 19 music settings, 21 in-game menu, 23 story, 24 ending
 * and 2000 intro dialog. Key callbacks only store an action code in subState and request a
 * repaint. paint then applies that code to the current screen object and usually resets it to 0,
 * so screen changes happen during the paint call. A refresh thread, whose loop run() picks from
 * screenState, repaints every 100 ms until the shared threadStopped flag is set, so transitions
 * stop the thread, switch state and then start a new one. The save game lives in record 1 of
 * record store "qm": saveGame writes the current world and player, and loadGame rebuilds them into
 * savedWorld and sets hasSave.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Created lazily by getInstance; later calls return the same canvas.
	 */
	public static Displayable instance = null;

	/**
	 * Shared with every refresh loop: a loop keeps running only while this is false, and
	 * stopThread sets it to end the current one.
	 */
	public static boolean threadStopped = true;
	/**
	 * keyPressed drops every key until this is true. It is set once the constructor has built the
	 * splash screen, and again on each idle main-menu frame.
	 */
	public static boolean ready = false;
    public RecordStore recordStore;
    /**
     * Set by loadGame after a complete record is read and cleared when reading fails. Choice 1 in
     * either menu continues from the save only when this is true; otherwise it starts the intro as
     * a new game.
     */
    public boolean hasSave;
	/**
	 * Must be set before startThread, because run() reads it only once, when the thread begins.
	 */
	private int screenState;

	/**
	 * 子状态
	 */
	public int subState;

	/**
	 * 启动画面
	 */
	public LogoScene splashScreen;

	/**
	 * 主菜单
	 */
	public MenuScreen menuScreen;

	/**
	 * 音乐设置画面
	 */
	public MusicSettingsScreen musicScreen;

	/**
	 * 说明画面
	 */
	public HelpScreen helpScreen;

	/**
	 * 游戏画面
	 */
	public GameEngine gameWorld;
	/**
	 * World rebuilt from the save by loadGame; continueGame reads the store again and then hands
	 * this object over as gameWorld.
	 */
	public GameEngine savedWorld;

	/**
	 * 新游戏对话场景
	 */
	public DialogScene introScreen;

	/**
	 * 游戏内菜单
	 */
	public MainMenu gameMenu;

	/**
	 * 故事场景
	 */
	public StoryScene storyScreen;

	/**
	 * 结尾背景
	 */
	public EndBackground endingScreen;

	/**
	 * Turned on by select or -6 on the music settings screen and off by -7 there.
	 */
	public boolean musicOn;
	/**
	 * Player for the current looping MIDI track, set by playMusic and set back to null by
	 * stopMusic.
	 */
	public Player player;

	/**
	 * ready is set last, so keyPressed ignores keys until the splash screen and its refresh loop
	 * exist.
	 */
	public GameCanvas() {
		setFullScreenMode(true);
		initSplash();
		ready = true;
	}

	/**
	 * 启动画面
	 */
	private void initSplash() {
		// State 10 must be in place before startThread so that run() enters the splash loop.
		screenState = 10;
		subState = 0;
		splashScreen = new LogoScene();
		startThread();
	}

	/**
	 * 启动刷新线程
	 */
	public final void startThread() {
		// The flag is cleared before the thread starts; a loop that still saw it true would return
		// at once.
		threadStopped = false;
		new Thread(this).start();
	}

	/**
	 * 获取实例的方法
	 */
	public static final Displayable getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	public final void paint(Graphics graphics) {
		// Only the listed states draw; any other value leaves the frame as it is.
		switch (screenState) {
		case 10:
			paintSplash(graphics);
			return;

		case 11:
			paintMenu(graphics);
			return;

		case 14:
			paintWorld(graphics);
			return;

		case 17:
			paintHelp(graphics);
			return;

		case 19:
			paintMusicSettings(graphics);
			return;

		case 21:
			paintGameMenu(graphics);
			return;

		case 23:
			paintStory(graphics);
			return;

		case 24:
			paintEnding(graphics);
			break;

		case 2000:
			paintIntro(graphics);
			return;
		}
	}

	private void paintEnding(Graphics graphics) {
		// Select or any digit key sets 12. The ending is disposed here before showMenu, because
		// showMenu only disposes the splash screen.
		switch (subState) {
		case 12:
			endingScreen.dispose();
			endingScreen = null;
			showMenu();
			break;

		case 0:
			endingScreen.draw(graphics);
			break;
		}
	}

	private void paintStory(Graphics graphics) {
		// 6 and 7 come from up and down, 12 from select and 10 from -6. Each is applied once and
		// then cleared, except 10, which leaves for the main menu.
		switch (subState) {
		case 6:
		case 7:
		case 12:
		case 10:
			storyScreen.update(subState);
			storyScreen.draw(graphics);
			if (subState != 10) {
				subState = 0;
				break;
			}

			leaveStory();
			break;

		case 0:
			storyScreen.draw(graphics);
			break;
		}
	}

	private void leaveStory() {
		// The loop is stopped before the story screen is disposed, so no frame is requested while
		// it is null. The restarted thread runs the menu loop because state 11 is set first.
		stopThread();
		storyScreen.dispose();
		storyScreen = null;
		System.gc();
		subState = 0;
		screenState = 11;
		menuScreen = new MenuScreen(this);
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void paintGameMenu(Graphics graphics) {
		// Same pattern as the story: 6 and 7 move the selection once and 12 acts on it. This
		// screen has no refresh loop, so it redraws only when a key requests it.
		switch (subState) {
		case 12:
			handleGameMenuSelection();
			break;

		case 6:
		case 7:
			gameMenu.update(subState);
			gameMenu.draw(graphics);
			subState = 0;
			break;

		case 0:
			gameMenu.draw(graphics);
			break;
		}
	}

	private void handleGameMenuSelection() {
		switch (gameMenu.selectedIndex) {
		case 0:
			gameMenuToWorld();
			return;

		case 1:
			if (!hasSave) {
				startIntro();
			} else {
				continueGame();
			}
			return;

		case 2:
			gameMenuToMusicSettings();
			return;

		case 3:
			gameMenuToMenu();
			return;
		}
	}

	private void gameMenuToMusicSettings() {
		// The refresh thread was already stopped by showGameMenu, and run() has no loop for
		// settings, so none is started here. Leaving settings returns to the world because
		// gameWorld is still set.
		gameMenu.dispose();
		gameMenu = null;
		System.gc();
		subState = 0;
		screenState = 19;
		musicScreen = new MusicSettingsScreen();
		repaint(0, 0, 240, 320);
	}

	private void gameMenuToMenu() {
		// gameWorld is kept, so exitGame from the main menu still saves it.
		gameMenu.dispose();
		gameMenu = null;
		System.gc();
		subState = 0;
		screenState = 11;
		menuScreen = new MenuScreen(this);
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void gameMenuToWorld() {
		// No repaint is requested here; the restarted world loop draws the next frame within 100
		// ms.
		gameMenu.dispose();
		gameMenu = null;
		System.gc();
		subState = 0;
		screenState = 14;
		startThread();
	}

	private void paintIntro(Graphics graphics) {
		// startIntro starts no refresh loop, so this runs on key-driven repaints. 12 advances the
		// dialog, and once its phase reaches 5 the new game begins; -6 sets 10, which only
		// redraws.
		switch (subState) {
		case 12:
			introScreen.update(subState);
			introScreen.draw(graphics);
			System.out.println("[[[[[[[[[[[[[[[[[[[[[[[[[[["
					+ introScreen.phase);
			if (introScreen.phase == 5) {
				startNewGame();
			}
			break;

		case 10:
		case 0:
			introScreen.draw(graphics);
			break;
		}
	}

	private void paintWorld(Graphics graphics) {
		// subState holds the last pressed action: 10 from -6, 6 to 9 from the direction keys, 12
		// from select, 11 from -7 and 100 from key 0.
		switch (subState) {
		case 10:
			// The in-game menu opens only in world states -1 to 2, the same range for which
			// startSceneMusic picks the map track. Otherwise subState stays 10 and the check
			// repeats on each frame.
			if (gameWorld.state >= -1 && gameWorld.state <= 2)
				showGameMenu();
			break;

		case 100:
		case 6:
		case 7:
		case 9:
		case 8:
		case 12:
		case 11:
			// Because subState is not cleared in most states, the world loop calls update with the
			// same action every 100 ms. This is how a held direction keeps moving until
			// keyReleased sets 0.
			gameWorld.update(subState);
			gameWorld.draw(graphics);
			// States 20 and 21 take each action once. States 10 and 11 clear only a select, so
			// directions keep repeating there; other states clear once the world reports finished.
			if (gameWorld.state == 20 || gameWorld.state == 21) {
				subState = 0;
			} else if (gameWorld.state == 10 || gameWorld.state == 11) {
				if (subState == 12)
					subState = 0;
			} else if (gameWorld.finished) {
				subState = 0;
			}
			// Winning and death are checked after each applied action. Both switch screens from
			// inside paint, so stopThread's 500 ms wait runs during the paint call.
			if (gameWorld.gameWon)
				showStory();
			if (gameWorld.player != null && gameWorld.player.health <= 0)
				showEnding();
			break;

		case 0:
			gameWorld.draw(graphics);
			break;
		}
	}

	private void showEnding() {
		// gameWorld is dropped here, so a later exit does not save and the music settings screen
		// returns to the main menu.
		stopThread();
		gameWorld = null;
		subState = 0;
		screenState = 24;
		endingScreen = new EndBackground(this);
		repaint(0, 0, 240, 320);
		startThread();
	}

	public final void showStory() {
		// gameWorld stays set while the story plays and after it ends.
		stopThread();
		subState = 0;
		screenState = 23;
		storyScreen = new StoryScene(this);
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void showGameMenu() {
		// The refresh thread is stopped and none is started, since run() has no loop for state 21.
		stopThread();
		subState = 0;
		screenState = 21;
		gameMenu = new MainMenu();
		repaint(0, 0, 240, 320);
	}

	private void paintHelp(Graphics graphics) {
		// -6, -5 and key 5 all set 12 and leave for the main menu. -7 sets 11, which opens a web
		// page through GameMIDlet.openUrl and stays on help.
		switch (subState) {
		case 10:
		case 12:
			helpToMenu();
			break;

		case 11:
			GameMIDlet.openUrl("http://www.gamesite.example/wap/");
			subState = 0;
			break;

		case 6:
		case 7:
			// 6 and 7 are not cleared here, but help has no refresh loop, so each scroll is
			// applied on the repaint its key requested.
			helpScreen.update(subState);
			helpScreen.draw(graphics);
			break;

		case 0:
			helpScreen.draw(graphics);
			break;
		}
	}

	private void helpToMenu() {
		// menuScreen was kept when help opened, so the existing menu is shown again instead of a
		// new one.
		stopThread();
		helpScreen.dispose();
		helpScreen = null;
		System.gc();
		screenState = 11;
		subState = 0;
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void paintMusicSettings(Graphics graphics) {
		switch (subState) {
		case 10:
		case 12:
			// musicOn is true while music started from this screen is playing. The check keeps
			// a second Player from being created over the first.
			if (!musicOn) {
				musicOn = true;
				startSceneMusic();
				musicScreen.draw(graphics);
			}
			leaveMusicSettings();
			break;

		case 11:
			if (musicOn) {
				musicOn = false;
				stopMusic();
				musicScreen.draw(graphics);
			}
			leaveMusicSettings();
			break;

		case 0:
			musicScreen.draw(graphics);
			break;
		}
	}

	/**
	 * If stop throws, close is skipped, but the error is printed and the reference is still
	 * cleared.
	 */
	public final void stopMusic() {
		try {
			player.stop();
			player.close();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		player = null;
	}

	private void startSceneMusic() {
		// Track by context: the menu track when there is no world, the map track in world states
		// -1 to 2 and the fight track otherwise.
		if (gameWorld == null) {
			playMusic("/music/1.mid");
		} else if (gameWorld.state >= -1 && gameWorld.state <= 2) {
			playMusic("/music/map.mid");
		} else {
			playMusic("/music/fight.mid");
		}
	}

	public final void playMusic(String path) {
		// A loop count of -1 repeats playback until it is stopped. If createPlayer throws, the
		// error is printed and player keeps its earlier value.
		InputStream stream = getClass().getResourceAsStream(path);
		try {
			player = Manager.createPlayer(stream, "audio/midi");
			player.setLoopCount(-1);
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	private void leaveMusicSettings() {
		subState = 0;
		// Settings return to wherever they were opened from, judged only by whether a world
		// exists.
		if (gameWorld == null) {
			musicSettingsToMenu();
		} else {
			musicSettingsToWorld();
		}
	}

	private void musicSettingsToWorld() {
		// Both exits from settings restart the refresh loop for the screen they return to.
		stopThread();
		musicScreen.dispose();
		musicScreen = null;
		System.gc();
		screenState = 14;
		subState = 0;
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void musicSettingsToMenu() {
		stopThread();
		musicScreen.dispose();
		musicScreen = null;
		System.gc();
		screenState = 11;
		subState = 0;
		repaint(0, 0, 240, 320);
		startThread();
	}

	public final void keyPressed(int keyCode) {
		// Keys only record an action in subState and request a repaint; paint applies it. The
		// splash state 10 has no handler.
		if (!ready) {
			return;
		}
		switch (screenState) {
		case 11:
			keyMenu(keyCode);
			return;

		case 17:
			keyHelp(keyCode);
			return;

		case 14:
			keyWorld(keyCode);
			return;

		case 19:
			keyMusicSettings(keyCode);
			return;

		case 21:
			keyGameMenu(keyCode);
			return;

		case 23:
			keyStory(keyCode);
			return;

		case 2000:
			keyIntro(keyCode);
			return;

		case 24:
			keyEnding(keyCode);
			return;
		}
	}

	private void keyEnding(int keyCode) {
		// Select or any digit ends the ending screen.
		switch (keyCode) {
		case -5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM0:
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	private void keyStory(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case -1:
			subState = 6;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM8:
		case -2:
			subState = 7;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM5:
		case -5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;

		case -6:
			subState = 10;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	private void keyGameMenu(int keyCode) {
		// No key leaves this menu directly; leaving is a menu choice handled on select.
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case -1:
			subState = 6;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM8:
		case -2:
			subState = 7;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM5:
		case -5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	private void keyIntro(int keyCode) {
		switch (keyCode) {
		case -6:
			subState = 10;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM5:
		case -5:
			// Select is ignored while the dialog is shaking, so a press during that effect is
			// dropped, not queued.
			if (!introScreen.shaking) {
				subState = 12;
				repaint(0, 0, 240, 320);
			}
			break;
		}
	}

	private void keyWorld(int keyCode) {
		// -1 to -5 act like keys 2, 8, 4, 6 and 5, giving subState 6 up, 7 down, 8 left, 9 right
		// and 12 select. -7, -6 and key 0 give 11, 10 and 100.
		switch (keyCode) {
		case Canvas.KEY_NUM0:
			subState = 100;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM2:
		case -1:
			subState = 6;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM4:
		case -3:
			subState = 8;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM6:
		case -4:
			subState = 9;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM8:
		case -2:
			subState = 7;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM5:
		case -5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;

		case -7:
			subState = 11;
			repaint(0, 0, 240, 320);
			break;

		case -6:
			subState = 10;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	private void keyHelp(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case -1:
			subState = 6;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM8:
		case -2:
			subState = 7;
			repaint(0, 0, 240, 320);
			break;

		case Canvas.KEY_NUM5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;

		case -7:
			subState = 11;
			repaint(0, 0, 240, 320);
			break;

		case -6:
		case -5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	private void keyMusicSettings(int keyCode) {
		// There is no navigation: -6 or select turns music on and -7 turns it off, and each then
		// leaves the screen.
		switch (keyCode) {
		case -6:
			subState = 10;
			repaint(0, 0, 240, 320);
			break;

		case -5:
		case Canvas.KEY_NUM5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;

		case -7:
			subState = 11;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	private void keyMenu(int keyCode) {
		// Only left, right and select act here; 8 and 9 move the selection.
		switch (keyCode) {
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			subState = 12;
			repaint(0, 0, 240, 320);
			break;

		case -3:
		case Canvas.KEY_NUM4:
			subState = 8;
			repaint(0, 0, 240, 320);
			return;

		case -4:
		case Canvas.KEY_NUM6:
			subState = 9;
			repaint(0, 0, 240, 320);
			break;
		}
	}

	/**
	 * Held keys need no repeat events: in the world, the stored action is applied on every frame
	 * until keyReleased clears it.
	 */
	public final void keyRepeated(int i) {
	}

	public final void keyReleased(int keyCode) {
		// Only the world screen reacts to releases, and only in map states -1 to 2 and in states
		// 10 and 11; releases in any other state are ignored.
		switch (screenState) {
		case 14:
			if (gameWorld.state < -1 || gameWorld.state > 2) {
				if (gameWorld.state == 10 || gameWorld.state == 11) {
					// A release clears the action only when it matches the current facing.
					// Releasing one key while another direction is active therefore leaves that
					// other movement running.
					if (gameWorld.state == 11) {
						switch (keyCode) {
						case -2:
						case Canvas.KEY_NUM8:
							// Down matches lastAction 4, up 3, left 1 and right 2.
							// room.facing below uses the same numbering.
							if (gameWorld.bossScene.lastAction == 4)
								subState = 0;
							return;

						case -1:
						case Canvas.KEY_NUM2:
							if (gameWorld.bossScene.lastAction == 3)
								subState = 0;
							return;

						case -3:
						case Canvas.KEY_NUM4:
							if (gameWorld.bossScene.lastAction == 1)
								subState = 0;
							return;

						case -4:
						case Canvas.KEY_NUM6:
							if (gameWorld.bossScene.lastAction == 2)
								subState = 0;
							return;
						}
					} else {
						switch (keyCode) {
						case -2:
						case Canvas.KEY_NUM8:
							if (gameWorld.room.facing == 4)
								subState = 0;
							return;

						case -1:
						case Canvas.KEY_NUM2:
							if (gameWorld.room.facing == 3)
								subState = 0;
							return;

						case -3:
						case Canvas.KEY_NUM4:
							if (gameWorld.room.facing == 1)
								subState = 0;
							return;

						case -4:
						case Canvas.KEY_NUM6:
							if (gameWorld.room.facing == 2)
								subState = 0;
							return;
						}
					}
				}
			} else {
				switch (keyCode) {
				case Canvas.KEY_NUM2:
				case -1:
					// The player's directions are numbered down 0, left 1, up 2 and right 3. The
					// walk animation goes back to frame 0 when movement stops.
					if (gameWorld.player.direction == 2) {
						gameWorld.player.frameIndex = 0;
						subState = 0;
					}
					return;

				case Canvas.KEY_NUM8:
				case -2:
					if (gameWorld.player.direction == 0) {
						gameWorld.player.frameIndex = 0;
						subState = 0;
					}
					return;

				case Canvas.KEY_NUM4:
				case -3:
					if (gameWorld.player.direction == 1) {
						gameWorld.player.frameIndex = 0;
						subState = 0;
					}
					return;

				case Canvas.KEY_NUM6:
				case -4:
					if (gameWorld.player.direction == 3) {
						gameWorld.player.frameIndex = 0;
						subState = 0;
					}
					return;
				}
			}
			return;
		}
	}

	private void paintMenu(Graphics graphics) {
		// Idle menu frames set ready again, which re-enables keys.
		switch (subState) {
		case 0:
			ready = true;
			menuScreen.draw(graphics);
			break;

		case 12:
			handleMenuSelection(graphics);
			// Reset after any choice, including those whose transition has already set it; for
			// exit, GameMIDlet.exit is called first.
			subState = 0;
			break;

		case 8:
		case 9:
			menuScreen.update(subState);
			menuScreen.draw(graphics);
			subState = 0;
			break;
		}
	}

	private void handleMenuSelection(Graphics graphics) {
		// Choice 0 always starts a fresh intro, even when a save exists. That save is replaced
		// only when a later exit saves the new world.
		switch (menuScreen.selectedIndex) {
		case 0:
			startIntro();
			return;

		case 1:
			if (!hasSave) {
				startIntro();
			} else {
				continueGame();
			}
			return;

		case 2:
			showMusicSettings();
			return;

		case 3:
			showHelp();
			return;

		case 4:
			exitGame();
			return;
		}
	}

	private void continueGame() {
		// screenState is set before startThread, so the new thread runs the world loop.
		stopThread();
		subState = 0;
		screenState = 14;
		// The store is read again, so the saved copy replaces any world that has been played since,
		// the one an earlier Continue handed on included.
		loadGame();
		gameWorld = savedWorld;
		System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk");
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void startIntro() {
		// No refresh loop is started. The intro redraws on key repaints until startNewGame
		// restarts the loop in the world state.
		stopThread();
		if (menuScreen != null) {
			menuScreen.dispose();
			menuScreen = null;
		}
		screenState = 2000;
		subState = 0;
		introScreen = new DialogScene(this);
		repaint(0, 0, 240, 320);
	}

	private void startNewGame() {
		stopThread();
		if (introScreen != null) {
			introScreen.dispose();
			introScreen = null;
		}
		screenState = 14;
		subState = 0;
		// A new world starts at index 0, and the loop restarted below drives it.
		gameWorld = new GameEngine(0, this);
		repaint(0, 0, 240, 320);
		startThread();
	}

	private void showHelp() {
		// menuScreen is not disposed, so helpToMenu can show it again.
		stopThread();
		screenState = 17;
		subState = 0;
		helpScreen = new HelpScreen();
		repaint(0, 0, 240, 320);
	}

	private void showMusicSettings() {
		// As with help, the menu is kept and no loop is started, since the settings screen only
		// redraws on keys.
		stopThread();
		screenState = 19;
		subState = 0;
		musicScreen = new MusicSettingsScreen();
		repaint(0, 0, 240, 320);
	}

	public final void exitGame() {
		// The world is saved only if one exists, so exiting after death or before playing leaves
		// the stored save unchanged.
		stopThread();
		if (menuScreen != null) {
			menuScreen.dispose();
			menuScreen = null;
		}
		if (gameWorld != null) {
			saveGame();
		}

		GameMIDlet.exit();
	}

	private void paintSplash(Graphics graphics) {
		// The first frame draws the logo, moves to 111 and reads the save, so hasSave is known
		// before the menu appears. The next frame blocks for 3 s and the one after opens the menu,
		// about 3.1 s in all plus load time.
		switch (subState) {
		case 0:
			splashScreen.draw(graphics);
			subState = 111;
			loadGame();
			return;

		case 111:
			sleep(3000);
			subState = 444;
			return;

		case 222:
			subState = 333;
			return;

		case 333:
			sleep(2000);
			subState = 444;
			return;

		case 444:
			showMenu();
			break;
		}
	}

	private void showMenu() {
		// Only the splash is disposed here; callers leaving other screens dispose their own first.
		// No repaint is needed because the restarted menu loop draws.
		stopThread();
		if (screenState == 10) {
			splashScreen.dispose();
			splashScreen = null;
			System.gc();
		}
		screenState = 11;
		subState = 0;
		menuScreen = new MenuScreen(this);
		startThread();
	}

	/**
	 * 停止刷新线程并等待其结束
	 */
	public final void stopThread() {
		// The fixed 500 ms wait gives the running loop, which checks the flag every 100 ms, time
		// to return before a new thread clears the flag again.
		threadStopped = true;
		sleep(500);
	}

	/**
	 * 按当前画面运行刷新循环
	 */
	public final void run() {
		// The loop is chosen once, from the state at thread start. States 17, 19 and 21 have no
		// loop, so a thread started there would end at once.
		switch (screenState) {
		case 10:
			loopSplash();
			return;

		case 11:
			loopMenu();
			return;

		case 14:
			loopWorld();
			return;

		case 23:
			loopStory();
			return;

		case 24:
			loopEnding();
			break;

		case 2000:
			loopIntro();
			return;
		}
	}

	private void loopEnding() {
		// Each of these loops only requests a full 240x320 repaint every 100 ms; the work happens
		// in paint.
		while (!threadStopped) {
			repaint(0, 0, 240, 320);
			sleep(100);
		}
	}

	private void loopIntro() {
		while (!threadStopped) {
			repaint(0, 0, 240, 320);
			sleep(100);
		}
	}

	private void loopStory() {
		while (!threadStopped) {
			repaint(0, 0, 240, 320);
			sleep(100);
		}
	}

	private void loopWorld() {
		while (!threadStopped) {
			repaint(0, 0, 240, 320);
			sleep(100);
		}
	}

	private void loopMenu() {
		while (!threadStopped) {
			// Flips the hands' highlight once per 100 ms frame.
			menuScreen.handHighlighted = !menuScreen.handHighlighted;
			repaint(0, 0, 240, 320);
			sleep(100);
		}
	}

	private void loopSplash() {
		while (!threadStopped) {
			repaint(0, 0, 240, 320);
			sleep(100);
		}
	}

	/**
	 * An interrupt ends the wait early without being reported.
	 */
	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			return;
		}
	}

	public final void loadGame() {
		// 注意本方法中的意思：如果进行是一个新游戏，那么下面的代码应该是不会执行到的，
		// 如果，在进度中存在不完整的存档，那么这些不完整信息就会导致以下代码出现异常
		try {
			// The save is record 1 of store "qm", read in write order: byte world state, ints posX
			// and posY, boolean hasEffect, four player ints, four player booleans, then 9 pairs of
			// boolean and int. That is 10 + 20 + 45 = 75 bytes. Any exception, including a missing
			// store or a short record, lands in the catch and clears hasSave.
			recordStore = RecordStore.openRecordStore("qm", false);
			byte data[] = recordStore.getRecord(1);
			recordStore.closeRecordStore();

			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream dataStream = new DataInputStream(byteStream);
			System.out.println("11111111111111111111111");
			
			// The stored byte serves both as the constructor's world index and as the world state.
			byte worldIndex = dataStream.readByte();
			savedWorld =  new GameEngine(worldIndex, this);
			savedWorld.state = worldIndex;
			savedWorld.posX = dataStream.readInt();
			savedWorld.posY = dataStream.readInt();
			savedWorld.hasEffect = dataStream.readBoolean();
			System.out.println("22222222222222222222222222");
			// A fresh Player2 receives the loaded values through setState.
			savedWorld.player = new Player2();
	        //给勇者赋状态
			int posX =  dataStream.readInt(), posY= dataStream.readInt(), health=dataStream.readInt(), progress=dataStream.readInt();
			boolean hasKey = dataStream.readBoolean(), bodyExamined = dataStream.readBoolean(), sawCar = dataStream.readBoolean();
			boolean engineStarted = dataStream.readBoolean();
	        savedWorld.player.setState(posX,posY,health,progress,hasKey,bodyExamined,sawCar,engineStarted);
	            //设置勇者状态
	        System.out.println("3333333333333333333333333");
	        //保存所有的Slot的状态，bool类型的数据
	        boolean[] slotCollected=new boolean[9]; 
	        //保存所有的Slot的状态，int类型的数据
	        int[] slotCounts=new int[9];
	        System.out.println("--------------------------");
	        // Exactly 9 pairs are read, while saveGame writes one pair per slot, so the two agree
	        // only while the player has 9 slots.
	        for(int i=0;i<slotCollected.length;i++)
	        {
	            slotCollected[i]=dataStream.readBoolean();
	            slotCounts[i]=dataStream.readInt();
	            System.out.println("iiiiiiiiii:"+i);
	        }
	        savedWorld.player.setSlotStates(slotCollected, slotCounts);
	        //注意这是一个数组，不是保存一个Slot的状态
	        System.out.println("444444444444444444444444444");
	        byteStream.reset();
	        dataStream.close();
	        byteStream.close();
	        // hasSave turns true only after the whole record has been read.
	        hasSave=true;
	        System.out.println("存在游戏记录");
		} catch (Exception e) {
			hasSave = false;
			System.out.println("不存在游戏记录");

		}

	}

	public final void saveGame() {
		try {
			// Without the create flag, opening fails while the store does not exist yet. The first
			// save then goes to the catch below, which creates the store.
			recordStore = RecordStore.openRecordStore("qm",false);
	        ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
	        DataOutputStream dataStream = new DataOutputStream(byteStream);
	        // Field order must match loadGame exactly. writeByte keeps only the low 8 bits, so a
	        // state outside -128 to 127 reads back changed; for example, 300 comes back as 44.
	        dataStream.writeByte(gameWorld.state);
	        dataStream.writeInt(gameWorld.posX);
	        dataStream.writeInt(gameWorld.posY);
	        dataStream.writeBoolean(gameWorld.hasEffect);
	            //保存了当前的state值以及位置等的信息
	        dataStream.writeInt(gameWorld.player.posX);
	        dataStream.writeInt(gameWorld.player.posY);
	        dataStream.writeInt(gameWorld.player.health);
	        dataStream.writeInt(gameWorld.player.progress);
	        dataStream.writeBoolean(gameWorld.player.hasKey);
	        dataStream.writeBoolean(gameWorld.player.bodyExamined);
	        dataStream.writeBoolean(gameWorld.player.sawCar);
	        dataStream.writeBoolean(gameWorld.player.engineStarted);
	        //保存勇者状态
	        for(int i=0;i<gameWorld.player.slots.length;i++)
	        {
	            dataStream.writeBoolean(gameWorld.player.slots[i].collected);//保存第i个Slot的状态、
	            dataStream.writeInt(gameWorld.player.slots[i].count);//保存第i个Slot的状态、
	            System.out.println("ooooooooooooo:"+i);
	        }
	        byte data[] = byteStream.toByteArray();
	        // setRecord needs record 1 to exist; if it does not, the exception also leads to the
	        // create-and-add path.
	        recordStore.setRecord(1, data, 0, data.length);
	        recordStore.closeRecordStore();
	        byteStream.reset();
	        dataStream.close();
	        byteStream.close();
	        System.out.println("不是第一次保存");
		} catch (Exception e) {
			try {
				// The same record is built again, this time in a store that is created if missing.
				recordStore = RecordStore.openRecordStore("qm", true);
				ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(byteStream);
				dataStream.writeByte(gameWorld.state);
				dataStream.writeInt(gameWorld.posX);
				dataStream.writeInt(gameWorld.posY);
				dataStream.writeBoolean(gameWorld.hasEffect);
				dataStream.writeInt(gameWorld.player.posX);
				dataStream.writeInt(gameWorld.player.posY);
				dataStream.writeInt(gameWorld.player.health);
				dataStream.writeInt(gameWorld.player.progress);
				dataStream.writeBoolean(gameWorld.player.hasKey);
				dataStream.writeBoolean(gameWorld.player.bodyExamined);
				dataStream.writeBoolean(gameWorld.player.sawCar);
				dataStream.writeBoolean(gameWorld.player.engineStarted);
				for(int i=0;i<gameWorld.player.slots.length;i++)
		        {
		            dataStream.writeBoolean(gameWorld.player.slots[i].collected);//保存第i个Slot的状态、
		            dataStream.writeInt(gameWorld.player.slots[i].count);//保存第i个Slot的状态、
		            System.out.println("ooooooooooooo:"+i);
		        }
				byte data[] = byteStream.toByteArray();
				// In a newly created store, the first record added gets ID 1, the one loadGame
				// reads.
				recordStore.addRecord(data, 0, data.length);
				recordStore.closeRecordStore();
				byteStream.reset();
				dataStream.close();
				byteStream.close();
		        System.out.println("是第一次保存");
			} catch (Exception e2) {
	            System.out.println("第一次保存进度有误");
			}		
		}
	}
}
