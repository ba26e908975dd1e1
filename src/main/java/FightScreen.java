/*
 * Runs a turn-based battle screen: each call to paint either advances one loading stage or draws
 * and advances one frame of the fight. Loading takes four paints (doLoading). It takes the player
 * from game.player and the boss from game.bossScene.boss, and cuts their images from sprite
 * sheets. After that, keyPressed moves a cursor over a paged 2×3 item grid, and confirmChoice
 * starts an action on the player's turn. The matching drawPlayerActionN counts by_action_frame up
 * once per paint, applies its effect, and hands the turn to the boss by setting by_fight and
 * by_grid to 1; drawBossTurn then counts i_boss_frame, rolls a hit and sets both back to 0. The
 * shake and the floating damage number run alongside through the shared fields b_shake, b_effect,
 * i_wave_count and i_hit_temp.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FightScreen {

	/**
	 * Frames the player-turn damage number stays up; drawEffect moves it 1px right and 1px up each
	 * frame, so with 15 it drifts 15px diagonally before b_effect clears.
	 */
	public int i_damage_limit =15;
	/**
	 * Frame counter for the damage number, shared by both branches of drawEffect and reset to 0
	 * when it reaches i_damage_limit.
	 */
	public int i_damage_count;
	public boolean b_effect;
	public int i_enemy_sp_x = 135;//数字坐标x
	public int i_enemy_sp_y = 55;
	/**
	 * Start point for the number shown when the boss hits the player; the i_enemy_sp pair above is
	 * used for the number shown over the boss on the player's turn.
	 */
	public int i_boss_sp_x = 79;
	public int i_boss_sp_y = 99;

	/**
	 * Engine holding the random generator, the player, the boss scene and the game state that this
	 * screen writes back when the fight ends.
	 */
	public GameEngine game;
	/**
	 * False until doLoading reaches stage 3; paint uses it to choose between the loading bar and
	 * the battle.
	 */
	private boolean b_loaded;
	/**
	 * Current loading stage, 0 to 3, advanced once per paint by doLoading.
	 */
	private int i_source_index;
	private Image i_sky;
	private Image i_upBg;
	private Image i_downBg;
	private Image i_smoke;
	private Image i_startup_logo;
	/**
	 * Logo width, used so the scrolling logo wraps before it runs past the 240px screen.
	 */
	private int i_startup_width;

	/**
	 * Same object as game.player once loadFight runs; the player's actions read its slots and
	 * change its health through this reference.
	 */
	private Player2 fPlayer;
	private Image i_fight_listBook;
	/**
	 * Twelve pieces of the player action sheet; index 0 is the standing player, drawn on every
	 * action frame.
	 */
	private Image[] i_fight_item_w;
	private Image i_life_fill;
	private Image i_life_tao;
	private Image i_arrow;
	private Image i_arrow_2;
	private Image i_grid;
	private int i_function_rect_x;
	private int i_function_rect_y;
	private int i_life_rect_x;
	private int i_life_rect_y;
	private int i_fight_l_x;
	private int i_fight_l_y;
	private int i_fight_m_x;
	private int i_fight_m_y;
	private Image i_fight_listBookBook;
	/**
	 * Seventeen 30×27 icons. Indices 0 to 9 are the ones the grid can show; 10 to 16 hold
	 * alternates that initItemImages swaps in.
	 */
	public Image[] i_item;
	private BossSprite fBoss;
	private Image i_fight_list;
	/**
	 * Two frames of the boss attack effect, cut in loadBoss and drawn on boss frames 14 to 19.
	 */
	public Image[] i_boss_prepare_frame;
	private int i_boss_x;
	private int i_boss_y;
	private int i_boss_m_1_x;
	private int i_boss_m_1_y;
	private int i_loading_x;
	/**
	 * Which action is playing: 0 means idle at the menu, and 1 to 10 pick a drawPlayerActionN in
	 * doFight. confirmChoice sets it, and each action puts it back to 0 when it ends.
	 */
	private int by_action;
	/**
	 * Whose turn it is: 0 for the player, 1 for the boss. Actions set it to 1 when they finish,
	 * and drawBossTurn sets it back to 0.
	 */
	private int by_fight;
	/**
	 * Cursor column 0 to 2 within the visible window.
	 */
	private int by_item_col;
	/**
	 * Cursor row, 0 or 1.
	 */
	private int by_item_row;
	/**
	 * Window offset 0 to 2. The icon and name index is row*5 + col + page, so it slides the three
	 * visible columns across five entries.
	 */
	private int by_item_page;
	/**
	 * 0 draws the boss standing still; 1 runs drawBossTurn. It is always set together with
	 * by_fight.
	 */
	private int by_grid;
	/**
	 * Frame counter for the boss turn, running from 0 up to 40 and reset to 0 when the turn ends.
	 */
	private int i_boss_frame;
	/**
	 * Damage of the hit in progress. 0 means not set yet, which lets the attack code read the item
	 * power only once and makes doShake do nothing.
	 */
	private int i_wave_count;
	/**
	 * Latest random roll, 0 to 99. On the boss turn it also acts as a flag: the hit is rolled only
	 * while it is 0.
	 */
	private int i_roll;
	/**
	 * Set when the boss's roll lands; it selects the hit text and makes doShake jitter the player
	 * and drawEffect show the number.
	 */
	private boolean b_atk;
	/**
	 * Frame counter for the current player action; the non-attack actions end at 9 and the attacks
	 * at 30.
	 */
	private int by_action_frame;
	/**
	 * Begging succeeds when the roll is below this, so 50 gives a 50% chance.
	 */
	private int by_hAtkChance = 50;
	/**
	 * Running away succeeds when the roll is below this; rolls are 0 to 99, so 100 makes every
	 * roll succeed.
	 */
	private int by_mAtkChance = 100;
	/**
	 * Starts the shake that doShake runs after each frame is drawn.
	 */
	public boolean b_shake;
	/**
	 * Keep this even. doShake adds i_shake_off on even counts and subtracts it on odd ones, so
	 * after 8 frames the boss position and i_player_x return to where they started. An odd value
	 * would leave them off by i_shake_off.
	 */
	public int i_shake_frame = 8;
	/**
	 * Frame counter for doShake, also used by drawEffect to offset the boss-turn number.
	 */
	public int i_shake_count;
	public int i_shake_off = 2;
	/**
	 * Damage number glyphs in two rows of 11: indices 0 to 9 are 8×10 digits, and index 10 is an
	 * 11px glyph drawn 15px before the digit. Row 1 is used on the player's turn and row 0 on the
	 * boss's.
	 */
	public Image[][] i_number;
	public Image i_num_temp;
	/**
	 * Digit shown by drawEffect. It indexes a row of i_number, so only 0 to 9 draw a digit.
	 */
	public int i_hit_temp;
	/**
	 * Player x on the idle frame; doShake moves it when the boss hits.
	 */
	public int i_player_x =25;
	/**
	 * Top-left corner of the boss life bar, set to 90,40 by initBoss.
	 */
	public int i_boss_status_x,i_boss_status_y;
	/**
	 * Effect frames for the five attack actions, two frames each; row r is drawn by
	 * drawPlayerAction(r+1).
	 */
	public Image[][] i_fight_tex_;
	//以下是文本
	public String[] fight_item_name;
	public String[] fight_atk_text;
	public String[] fight_boss_text;
	public String[] fight_hit_text;
	public String[] fight_heal_text;
	/**
	 * Scratch slot for the icon swaps in initItemImages.
	 */
	public Image i_temp;

	/**
	 * Stores the engine only; all images and texts are loaded over the first four paints.
	 */
	public FightScreen(GameEngine game) {
		this.game = game;
	}

	public final void paint(Graphics g) {
		if (!b_loaded) {
			// doLoading runs before drawLoading, so on the frame that finishes stage 3 the loading
			// bar is still drawn; the battle shows from the next paint.
			doLoading(g);
			drawLoading(g);

		} else {
			// The background is drawn first, then the boss and the menu. doShake runs after
			// drawing, so its offsets show on the next frame, and the damage number is drawn last
			// so it lies on top.
			drawBackground(g);
			drawBoss(g);
			drawBattle(g);
			if (b_shake){
				doShake();}
			if(b_effect){
				drawEffect(g);}
		}

	}

	/**
	 * On the player's turn it draws the number at i_enemy_sp, moving one pixel per frame until
	 * i_damage_limit. On the boss's turn it draws at i_boss_sp only when b_atk is set, offset by
	 * i_shake_count, and still counts to the limit on a miss. In both cases it clears b_effect and
	 * i_hit_temp at the end.
	 */
	private void drawEffect(Graphics g) {
		if(by_fight==0)//玩家攻击动画
		{
			if(i_damage_count<i_damage_limit)
			{
				// Glyph 10 comes first, then the digit 15px to its right. Both shift with the
				// counter, so at count 5 the pair sits 5px right and 5px up.
				g.drawImage(i_number[1][10],i_enemy_sp_x+i_damage_count, i_enemy_sp_y-i_damage_count, 0);
				g.drawImage(i_number[1][i_hit_temp],i_enemy_sp_x+i_damage_count+15, i_enemy_sp_y-i_damage_count, 0);
				i_damage_count++;
			}
			else
			{
				i_damage_count = 0;
				b_effect = false;
				i_hit_temp = 0;
			}
		}

		else
		{
			// A miss leaves b_atk false, so nothing is drawn, but the counter below still runs for
			// the full i_damage_limit frames.
			if(b_atk)
			{
				// i_shake_count climbs from 0 to 7 while the player shakes, so the number creeps
				// outward and jumps back to the start when the shake resets it.
				g.drawImage(i_number[0][10],i_boss_sp_x+i_shake_count, i_boss_sp_y-i_shake_count, 0);
				g.drawImage(i_number[0][i_hit_temp],i_boss_sp_x+i_shake_count+15, i_boss_sp_y-i_shake_count, 0);
			}
			i_damage_count++;
			if(i_damage_count==i_damage_limit)
			{
				i_damage_count = 0;
				b_effect = false;
				i_hit_temp = 0;
			}
		}
	}

	/**
	 * Runs after drawing, once per frame while b_shake is set. On the player's turn it jitters the
	 * boss position; on the boss's turn it jitters i_player_x, the player sprite's x. While
	 * i_wave_count is 0 it does nothing, and b_shake stays set.
	 */
	private void doShake() {
		if (i_wave_count == 0)
			return;
		if (by_fight == 0) {
			if (i_shake_count % 2 == 0) {
				i_boss_x += i_shake_off;
				i_boss_y += i_shake_off;
			} else {
				i_boss_x -= i_shake_off;
				i_boss_y -= i_shake_off;
			}
			i_shake_count++;

			if (i_shake_count == i_shake_frame) {
				b_shake = false;
				i_shake_count = 0;
			}
		} else if (b_atk) {
			if (i_shake_count % 2 == 0)
				i_player_x += i_shake_off;
			else
				i_player_x -= i_shake_off;
			i_shake_count++;
			if (i_shake_count == i_shake_frame) {
				b_shake = false;
				i_shake_count = 0;
				b_atk = false;
			}
		}
	}

	/**
	 * Draws the portrait, life bar and item grid, then the action animation over them.
	 */
	private void drawBattle(Graphics g) {
		drawFunction(g);
		drawLife(g);
		drawItems(g);
		doFight(g);
	}

	/**
	 * by_action 0 draws the idle player; any value outside 0 to 10 draws no player at all.
	 */
	private void doFight(Graphics g) {
		switch (by_action) {
		case 0:
			drawPlayerAction0(g);
			break;
		case 1:
			drawPlayerAction1(g);
			break;
		case 2:
			drawPlayerAction2(g);
			break;
		case 3:
			drawPlayerAction3(g);
			break;
		case 4:
			drawPlayerAction4(g);
			break;
		case 5:
			drawPlayerAction5(g);
			break;
		case 6:
			drawPlayerAction6(g);
			break;
		case 7:
			drawPlayerAction7(g);
			break;
		case 8:
			drawPlayerAction8(g);
			break;
		case 9:
			drawPlayerAction9(g);
			break;
		case 10:
			drawPlayerAction10(g);
			break;
		default:
			break;
		}
	}

	/**
	 * Running away. The player is drawn for nine frames and the roll then decides; since
	 * by_mAtkChance is 100, every 0 to 99 roll succeeds.
	 */
	private void drawPlayerAction10(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			if(by_action_frame==9)
			{
				//逃脱
				i_roll = ((game.random.nextInt() >>> 1) %100);
				if(i_roll<by_mAtkChance)
				{
					// Escaping costs 3 health, floored at 0, before the fight is left.
					fPlayer.health -= 3;//3hp
					if(fPlayer.health<0)
					{
						fPlayer.health = 0;
					}
					// Leaves the fight and returns to the state saved in game.previousState.
					game.inFight = false;
					game.state = game.previousState;
					// Shifts the map player by one moveSpeed according to its direction: 0
					// subtracts from posY, 1 adds to posX, 2 adds to posY, 3 subtracts from posX.
					// Any other value leaves the position as it is.
					switch (game.player.direction) {
					case 0:
						//必须退回原来位置；
						game.player.posY -= game.player.moveSpeed;
						break;
					case 1:
						game.player.posX += game.player.moveSpeed;
						break;
					case 2:
						game.player.posY += game.player.moveSpeed;
						break;
					case 3:
						game.player.posX -= game.player.moveSpeed;
						break;

					default:
						break;
					}
					return;
				}

				i_roll = 0;
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Begging. It uses the same nine-frame pose as running away, but the roll must be under
	 * by_hAtkChance (50), so about half of the attempts succeed; success leaves the fight with no
	 * health cost.
	 */
	private void drawPlayerAction9(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			if(by_action_frame==9)
			{
				// Same 0 to 99 roll as in drawPlayerAction10.
				i_roll = ((game.random.nextInt() >>> 1) %100);
				if(i_roll<by_hAtkChance)
				{
					game.inFight = false;
					game.state = game.previousState;
					switch (game.player.direction) {
					case 0:
						game.player.posY -= game.player.moveSpeed;
						break;
					case 1:
						game.player.posX += game.player.moveSpeed;
						break;
					case 2:
						game.player.posY += game.player.moveSpeed;
						break;
					case 3:
						game.player.posX -= game.player.moveSpeed;
						break;

					default:
						break;
					}
					return;
				}

				// A failed plea uses up the turn: every action field resets and the boss acts
				// next.
				i_roll = 0;
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Full heal from slot 8. During frames 0 to 8 a text says whether healing is needed. At frame
	 * 9 health goes to maxHealth and one charge is spent, but only if health was below the
	 * maximum; the turn passes to the boss either way.
	 */
	private void drawPlayerAction8(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			// Text index 2 is used when health is already full, index 1 otherwise.
			if(fPlayer.health==fPlayer.maxHealth)
			{
				g.setColor(0xffffff);
				g.drawString(fight_heal_text[2], 95, 280, 0);
			}
			else
			{
				g.setColor(0xffffff);
				g.drawString(fight_heal_text[1], 95, 280, 0);
			}
			by_action_frame++;
			if(by_action_frame==9)
			{
				if(fPlayer.health<fPlayer.maxHealth)
				{
					fPlayer.health = fPlayer.maxHealth;
					fPlayer.slots[8].count--;
				}
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Half heal from slot 7, with the same frame pattern and turn handoff as drawPlayerAction8;
	 * the charge is spent only if health was below maxHealth.
	 */
	private void drawPlayerAction7(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			if(fPlayer.health==fPlayer.maxHealth)
			{
				g.setColor(0xffffff);
				g.drawString(fight_heal_text[2], 95, 280, 0);
			}
			else
			{
				g.setColor(0xffffff);
				g.drawString(fight_heal_text[0], 95, 280, 0);
			}
			by_action_frame++;
			if(by_action_frame==9)
			{
				if(fPlayer.health<fPlayer.maxHealth)
				{
					// Restores half of maxHealth, capped: maxHealth 12 and health 9 give 15, which is
					// clamped to 12.
					fPlayer.health += fPlayer.maxHealth/2;
					if(fPlayer.health>fPlayer.maxHealth)
					{
						fPlayer.health = fPlayer.maxHealth;
					}
					fPlayer.slots[7].count--;
				}
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Slot 5 action: nine frames of the standing player with no damage, effect or item use, then
	 * the boss's turn.
	 */
	private void drawPlayerAction6(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 3:
		case 4:
		case 5:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			if(by_action_frame==9)
			{
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Attack with slot 4. Frames 0 to 2 draw a windup, 3 to 5 and 6 to 8 the two i_fight_tex_[4]
	 * frames, and 9 to 29 the result text.
	 */
	private void drawPlayerAction5(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
			g.drawImage(i_fight_item_w[11], 78, 150, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 3:
		case 4:
		case 5:
			g.drawImage(i_fight_tex_[4][0], 76, 68, 0);
			g.drawImage(i_fight_item_w[3], 92, 159, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_tex_[4][1], 76, 68, 0);
			g.drawImage(i_fight_item_w[3], 92, 159, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			// Checked after the increment, so it fires once, as frame 7 becomes 8: it sets the
			// damage and starts the boss shake and the damage number.
			if(by_action_frame==8)
			{
				// The guard keeps a value that is already set; the power of slot 4 is read only
				// when no damage is pending.
				if(i_wave_count==0)
				{
					i_wave_count = fPlayer.slots[4].power;
				}
				b_shake = true;
				b_effect = true;
				// Whether the hit lands depends on fBoss.isPhaseTwo(). Otherwise i_hit_temp is 0
				// and the floating number shows the digit 0.
				if(fBoss.isPhaseTwo())
				{
					i_hit_temp = i_wave_count;
				}
				else
				{
					i_hit_temp = 0;
				}
			}
			break;
		default:
			// Covers every frame from 9 on; the text is rebuilt and wrapped to 120px each frame.
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			if(fBoss.isPhaseTwo())
			{
				// The hit text joins attack text 0, the boss name, text 1, the damage and text 2;
				// the miss text below puts texts 4 and 5 around the name.
				String str = (fight_hit_text[0]+fBoss.name+fight_hit_text[1]+i_wave_count+fight_hit_text[2]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			else
			{
				String str = (fight_hit_text[4]+fBoss.name+fight_hit_text[5]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			by_action_frame++;
			// Frames 9–29 show the result text. Only at 30 is the damage subtracted, one charge
			// spent and the turn handed to the boss (by_fight 1, by_grid 1). A count reaching 0
			// clears collected, which is what confirmChoice checks.
			if(by_action_frame==30)
			{
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
				fPlayer.slots[4].count--;
				if(fPlayer.slots[4].count==0)
				{
					fPlayer.slots[4].collected = false;
				}
				if(fBoss.isPhaseTwo())
				{
					fBoss.health -= i_wave_count;
				}
				i_wave_count = 0;
			}

			break;

		}
	}

	/**
	 * Attack with slot 3. It follows the same timeline as drawPlayerAction5 but uses
	 * i_fight_tex_[3], hits only while fBoss.isDefeated() is true, and spends no charge.
	 */
	private void drawPlayerAction4(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
			g.drawImage(i_fight_item_w[10], 78, 150, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 3:
		case 4:
		case 5:
			g.drawImage(i_fight_tex_[3][0], 76, 68, 0);
			g.drawImage(i_fight_item_w[3], 92, 159, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_tex_[3][1], 76, 68, 0);
			g.drawImage(i_fight_item_w[3], 92, 159, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			// Fires once, as frame 7 becomes 8, as in drawPlayerAction5.
			if(by_action_frame==8)
			{
				if(i_wave_count==0)
				{
					i_wave_count = fPlayer.slots[3].power;
				}
				b_shake = true;
				b_effect = true;
				if(fBoss.isDefeated())
				{
					i_hit_temp = i_wave_count;
				}
				else
				{
					i_hit_temp = 0;
				}
			}
			break;
		default:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			if(fBoss.isDefeated())
			{
				String str = (fight_hit_text[0]+fBoss.name+fight_hit_text[1]+i_wave_count+fight_hit_text[2]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			else
			{
				String str = (fight_hit_text[4]+fBoss.name+fight_hit_text[5]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			by_action_frame++;
			if(by_action_frame==30)
			{
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
				if(fBoss.isDefeated())
				{
					fBoss.health -= i_wave_count;
				}
				i_wave_count = 0;
			}

			break;

		}
	}

	/**
	 * Attack with slot 2, which hits while fBoss.isPhaseOne() is true. Like drawPlayerAction5, it
	 * spends a charge at frame 30 and clears collected when the count reaches 0.
	 */
	private void drawPlayerAction3(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
			g.drawImage(i_fight_item_w[8], 75, 167, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 3:
		case 4:
		case 5:
			g.drawImage(i_fight_tex_[2][0], 80, 75, 0);
			g.drawImage(i_fight_item_w[9], 65, 145, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_tex_[2][1], 80, 75, 0);
			g.drawImage(i_fight_item_w[9], 65, 145, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			if(by_action_frame==8)
			{
				if(i_wave_count==0)
				{
					i_wave_count = fPlayer.slots[2].power;
				}
				b_shake = true;
				b_effect = true;
				if(fBoss.isPhaseOne())
				{
					i_hit_temp = i_wave_count;
				}
				else
				{
					i_hit_temp = 0;
				}
			}
			break;
		default:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			if(fBoss.isPhaseOne())
			{
				String str = (fight_hit_text[0]+fBoss.name+fight_hit_text[1]+i_wave_count+fight_hit_text[2]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			else
			{
				String str = (fight_hit_text[4]+fBoss.name+fight_hit_text[5]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			by_action_frame++;
			if(by_action_frame==30)
			{
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
				// After this, confirmChoice refuses the item once its count is 0 or collected is
				// false.
				fPlayer.slots[2].count--;
				if(fPlayer.slots[2].count==0)
				{
					fPlayer.slots[2].collected = false;
				}
				if(fBoss.isPhaseOne())
				{
					fBoss.health -= i_wave_count;
				}
				i_wave_count = 0;
			}

			break;

		}
	}

	/**
	 * Attack with slot 1, which hits while fBoss.isActive() is true and spends no charge.
	 */
	private void drawPlayerAction2(Graphics g) {
		switch (by_action_frame) {
		case 0:
		case 1:
		case 2:
			g.drawImage(i_fight_item_w[2], 90, 170, 0);
			g.drawImage(i_fight_item_w[6], 85, 139, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			break;
		case 3:
		case 4:
		case 5:
			g.drawImage(i_fight_tex_[1][0], 93, 76, 0);
			g.drawImage(i_fight_item_w[7], 115, 135, 0);
			g.drawImage(i_fight_item_w[3], 90, 159, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);

			by_action_frame++;
			break;
		case 6:
		case 7:
		case 8:
			g.drawImage(i_fight_tex_[1][1], 93, 76, 0);
			g.drawImage(i_fight_item_w[7], 115, 135, 0);
			g.drawImage(i_fight_item_w[3], 90, 159, 0);
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			by_action_frame++;
			if(by_action_frame==8)
			{
				if(i_wave_count==0)
				{
					i_wave_count = fPlayer.slots[1].power;
				}
				b_shake = true;
				b_effect = true;
				if(fBoss.isActive())
				{
					i_hit_temp = i_wave_count;
				}
				else
				{
					i_hit_temp = 0;
				}
			}
			break;
		default:
			g.drawImage(i_fight_item_w[0], 25, 125, 0);
			if(fBoss.isActive())
			{
				String str = (fight_hit_text[0]+fBoss.name+fight_hit_text[1]+i_wave_count+fight_hit_text[2]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			else
			{
				String str = (fight_hit_text[4]+fBoss.name+fight_hit_text[5]);
				TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
			}
			by_action_frame++;
			if(by_action_frame==30)
			{
				by_action_frame = 0;
				by_action = 0;
				by_fight = 1;
				by_grid = 1;
				if(fBoss.isActive())
				{
					fBoss.health -= i_wave_count;
				}
				i_wave_count = 0;
			}

			break;


		}

	}

	/**
	 * Attack with slot 0. Unlike the other attacks, its damage check runs before the increment.
	 */
	private void drawPlayerAction1(Graphics g) {
		switch (by_action_frame) {
			case 0:
			case 1:
			case 2:
				g.drawImage(i_fight_item_w[2], 90, 170, 0);
				g.drawImage(i_fight_item_w[4], 78, 117, 0);
				g.drawImage(i_fight_item_w[0], 25, 125, 0);
				by_action_frame++;
				break;
			case 3:
			case 4:
			case 5:
				g.drawImage(i_fight_item_w[5], 117, 116, 0);
				g.drawImage(i_fight_item_w[3], 90, 159, 0);
				g.drawImage(i_fight_item_w[0], 25, 125, 0);
				g.drawImage(i_fight_tex_[0][0], 88, 76, 0);

				by_action_frame++;
				break;
			case 6:
			case 7:
			case 8:
				g.drawImage(i_fight_item_w[5], 117, 116, 0);
				g.drawImage(i_fight_item_w[3], 90, 159, 0);
				g.drawImage(i_fight_item_w[0], 25, 125, 0);
				g.drawImage(i_fight_tex_[0][1], 88, 76, 0);
				// Fires once, on the last of the nine windup frames, when the counter is already
				// 8; the other attacks fire one frame earlier.
				if(by_action_frame==8)
				{
					if(i_wave_count==0)
					{
						i_wave_count = fPlayer.slots[0].power;
					}
					b_shake = true;
					b_effect = true;
					if(fBoss.isActive())
					{
						i_hit_temp = i_wave_count;
					}
					else
					{
						i_hit_temp = 0;
					}
				}
				by_action_frame++;
				break;
			default:
				g.drawImage(i_fight_item_w[0], 25, 125, 0);
				if(fBoss.isActive())
				{
					String str = (fight_hit_text[0]+fBoss.name+fight_hit_text[1]+i_wave_count+fight_hit_text[2]);
					TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else
				{
					String str = (fight_hit_text[4]+fBoss.name+fight_hit_text[5]);
					TextRenderer.draw(g,TextRenderer.wrap(str,TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				by_action_frame++;
				if(by_action_frame==30)
				{
					by_action_frame = 0;
					by_action = 0;
					by_fight = 1;
					by_grid = 1;
					// Health is reduced only when the same condition that chose the hit text
					// holds.
					if(fBoss.isActive())
					{
						fBoss.health -= i_wave_count;
					}
					i_wave_count = 0;
				}
				break;




			}
	}

	/**
	 * The only action frame that uses i_player_x, so a boss hit shakes the player only while the
	 * player is idle, which is the case during the boss turn.
	 */
	private void drawPlayerAction0(Graphics g) {
			g.drawImage(i_fight_item_w[0], i_player_x, 125, 0);
			return;
	}

	/**
	 * Draws six icons, column col at i_fight_m_x + 34·col and each row 34px lower. With page 2,
	 * row 1 and col 2 the icon index is 2 + 2 + 5 = 9, the last shown icon. The cursor frame
	 * follows col and row only, since the page moves the icons under it.
	 */
	private void drawItems(Graphics g) {
		drawArrows(g);
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 3; col++) {
				g.drawImage(i_item[col + by_item_page + row * 5], i_fight_m_x + col * 34, i_fight_m_y + row * 34, 0);
			}
		}
		g.drawImage(i_grid, i_fight_m_x + by_item_col * 34, i_fight_m_y + by_item_row * 34, 0);

	}

	/**
	 * Draws the left arrow when there is a page to the left and the right arrow, 120px further,
	 * when there is one to the right; pages run from 0 to 2.
	 */
	private void drawArrows(Graphics g) {
		if (by_item_page > 0) {
			g.drawImage(i_arrow, i_fight_l_x, i_fight_l_y, 0);
		}
		if (by_item_page < 2) {
			g.drawImage(i_arrow_2, i_fight_l_x + 120, i_fight_l_y, 0);
		}
	}

	/**
	 * Each hp is 4px wide, drawn as four 1px fill columns starting one pixel in, so hp 12 fills
	 * x+1 to x+48.
	 */
	private void drawLife(Graphics g) {
		g.drawImage(i_life_tao, i_life_rect_x, i_life_rect_y, 0);
		if (fPlayer.health > 0) {
			for (int j = 0; j < fPlayer.health; j++) {
				for (int i = 0; i < 4; i++) {
					g.drawImage(i_life_fill, i_life_rect_x +1+ i + 4 * j, i_life_rect_y
							+ 2, 0);
				}
			}
		}

	}

	/**
	 * Picks a portrait by health band: 1 to 4 use portraits[2], 5 to 8 portraits[1], 9 to 12
	 * portraits[0]. Health outside 1 to 12 draws no portrait.
	 */
	private void drawFunction(Graphics g) {
		switch (fPlayer.health) {
		case 1:
		case 2:
		case 3:
		case 4:
			g.drawImage(fPlayer.portraits[2], i_function_rect_x, i_function_rect_y, 0);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			g.drawImage(fPlayer.portraits[1], i_function_rect_x, i_function_rect_y, 0);
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			g.drawImage(fPlayer.portraits[0], i_function_rect_x, i_function_rect_y, 0);
			break;
		default:
			break;
		}
	}




	/**
	 * The life bar is hidden once boss health reaches 0. by_grid 0 draws the first frame of the
	 * boss's state row, and 1 runs the turn sequence.
	 */
	private void drawBoss(Graphics g) {
		if (fBoss.health > 0) {
			drawBossLife(g);
		}
		// Prints boss health to the console every frame.
		System.out.println("fBoss.i_boss_hp:"+fBoss.health);
		switch (by_grid) {
		case 0:
			g.drawImage(fBoss.frames[fBoss.state][0], i_boss_x , i_boss_y , 0);
			break;
		case 1:
			drawBossTurn(g);
			break;
		default:
			break;
		}

	}

	private void drawBossLife(Graphics g) {
		g.setColor(0x000000);
		for (int i = 0; i < 2; i++) {
			// Double 1px outline whose inner width is 2*maxHealth. The fill is 2px per hp starting at
			// +2, so a full bar exactly fills the inside (maxHealth 20: outer width 42, fill 40).
			g.drawRect(i_boss_status_x + i, i_boss_status_y + i, 2 * fBoss.maxHealth + 2
					- 2 * i, 9 - 2 * i);
		}

		// Fills 2px per hp, so hp 15 fills 30px of the 40px inside when maxHealth is 20.
		for (int i = 0; i < 2 * fBoss.health; i++) {
			g.drawImage(i_life_fill, i_boss_status_x + 2 + i, i_boss_status_y + 2, 0);
		}

	}

	/**
	 * Plays the boss turn as a timeline of i_boss_frame. Frames 0 to 10 show the status text, 11
	 * to 13 are a pause that ends the fight if the boss is dead, and 14 to 19 show the two attack
	 * frames with the effect, with the hit rolled at 19. The result text then shows until 40, when
	 * the turn goes back to the player. Nothing happens unless by_fight is 1.
	 */
	private void drawBossTurn(Graphics g) {
		if (by_fight == 1) {
			switch (i_boss_frame) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				g.drawImage(fBoss.frames[fBoss.state][0], i_boss_x,
						i_boss_y, 0);
				// Quarter thresholds use integer division. With maxHealth 20 the texts switch at hp
				// 20, 15 and 10, and hp 1 to 9 shows the dying text.
				if(fBoss.health>=fBoss.maxHealth)
				{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_boss_text[0],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else if(fBoss.health>=((fBoss.maxHealth*3)/4))
				{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_boss_text[1],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else if(fBoss.health>=(fBoss.maxHealth/2))
				{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_boss_text[2],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else if(fBoss.health>0)
				{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_boss_text[3],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else if(fBoss.health<=0)
				{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_boss_text[4],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}

				i_boss_frame++;
				break;

			case 11:
			case 12:
			case 13:

				// With health at or below 0, the dead text replaces the boss sprite.
				if(fBoss.health<=0)
				{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_boss_text[4],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else
				{
					g.drawImage(fBoss.frames[fBoss.state][0], i_boss_x,
							i_boss_y, 0);
				}

				i_boss_frame++;
				// After the increment, 13 is reached as frame 12 ends, so a dead boss ends the
				// turn after two frames with the turn fields reset; the game state returns to
				// previousState only when fBoss.state is below 3.
				if(fBoss.health<=0)
				{
					if(i_boss_frame==13)
					{
						i_hit_temp = 0;
						i_roll = 0;
						i_boss_frame = 0;
						by_grid = 0;
						i_boss_frame = 0;
						by_fight = 0;

						if (fBoss.state<3){
							game.state = game.previousState;
						}
						break;

					}
				}

				break;
			case 14:
			case 15:
			case 16:
				// Attack wind-up: boss frame 1 with prepare effect 0 for three frames, then frame
				// 2 with effect 1 for three more.
				g.drawImage(fBoss.frames[fBoss.state][1], i_boss_x,
						i_boss_y, 0);

				g.drawImage(i_boss_prepare_frame[0], i_boss_m_1_x, i_boss_m_1_y, 0);

				i_boss_frame++;
				break;
			case 17:
			case 18:
			case 19:
				g.drawImage(fBoss.frames[fBoss.state][2], i_boss_x,
						i_boss_y, 0);
				g.drawImage(i_boss_prepare_frame[1], i_boss_m_1_x, i_boss_m_1_y, 0);

				i_boss_frame++;
				// Fires once, on the frame that started at 18. A hit happens when the roll (0–99)
				// is below hitChance, so for example 70 gives a 70% chance. attackDamage is
				// subtracted with no floor, so player hp can go below 0. drawLife and drawFunction
				// then draw nothing.
				if(i_boss_frame==19)
				{
					// The i_roll check allows one roll per turn; i_roll is reset to 0 when the
					// turn ends.
					if(i_roll==0)
					{
						i_roll = ((game.random.nextInt() >>> 1) % 100);
						if (i_roll < fBoss.hitChance) {
							b_atk = true;
							b_shake = true;
							i_wave_count = fBoss.attackDamage;
							i_hit_temp = i_wave_count;
							// Subtracts from game.player, the same object loadFight stored in
							// fPlayer, so drawLife and drawFunction show the loss on the next
							// frame.
							game.player.health -= i_hit_temp;
						}

					}
					// Set on a hit or a miss; on a miss drawEffect draws nothing but still counts
					// out its frames.
					b_effect = true;//特效
					System.out.println("kkkkkkkkkkkkkkkkkk");
				}

				break;
			default:
				g.drawImage(fBoss.frames[fBoss.state][0], i_boss_x,
						i_boss_y, 0);
				i_boss_frame++;
				// b_atk chooses between the hit text, which includes the damage, and the miss
				// text.
				if (b_atk) {
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_atk_text[0]+i_wave_count+fight_atk_text[1],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				else{
					TextRenderer.draw(g,TextRenderer.wrap(fBoss.name+fight_atk_text[2],TextRenderer.font,120), TextRenderer.font, 95, 270, 15, 40, 0, 0xffffff);
				}
				// At 40 every turn field is cleared, and by_fight 0 gives control back to the
				// menu.
				if(i_boss_frame==40)
				{
					b_atk = false;
					i_wave_count = 0;
					i_hit_temp = 0;
					i_roll = 0;
					i_boss_frame = 0;
					by_grid = 0;
					i_boss_frame = 0;
					by_fight = 0;
				}

				break;

			}
		}
	}

	/**
	 * The top image is drawn first and the sky directly below it, offset by the top image's
	 * height; then the smoke and the item name text.
	 */
	private void drawBackground(Graphics g) {
		g.drawImage(i_upBg, 0, 0, 0);
		g.drawImage(i_sky, 0, i_upBg.getHeight(), 0);
		// The lower background's bottom sits on y=320.
		g.drawImage(i_downBg, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(i_smoke, 85, 270, 0);
		drawFightText(g);

	}

	private void drawFightText(Graphics g) {
		// The name text shows only on the player's turn with no action playing, which is also the
		// only time confirmChoice accepts a choice.
		if (by_fight == 0 && by_action == 0) {
			drawFightFunction(g);
		}
	}

	private void drawFightFunction(Graphics g) {
		g.setColor(0xffffff);
		// Uses the same index as the highlighted icon: row 1, col 0 and page 2 give 7.
		g.drawString(fight_item_name[by_item_row * 5 + by_item_col
				+ by_item_page], 95, 280, 0);

	}

	/**
	 * Clears the 240×320 screen and draws a double outline: i=0 gives a 230×10 rectangle at
	 * (5,155) and i=1 a 232×8 rectangle at (4,156).
	 */
	private void drawLoading(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xffffff);
		for (int i = 0; i < 2; i++) {
			g.drawRect(5 - i, 155 + i, 240 - 2 * (5 - i), 2 * (5 - i));
		}
		// The logo's middle sits on y=160 inside the bar. It advances
		// 15px per frame and wraps back to x=5 once it would pass the right edge.
		g.drawImage(i_startup_logo, i_loading_x, 160, Graphics.VCENTER | Graphics.LEFT);
		i_loading_x += 15;
		if (i_loading_x > 240 - i_startup_width) {
			i_loading_x = 5;
		}
	}

	private void doLoading(Graphics g) {
		// Order matters. loadFight sets fPlayer before initItemImages reads its slots, and
		// loadBoss sets fBoss before initBoss uses its state. Stage 3 also resets the index so
		// a new load starts at stage 0.
		switch (i_source_index) {
		case 0:
			initBackground();
			loadBanner();
			i_source_index++;
			break;
		case 1:
			loadFight();
			i_source_index++;
			break;
		case 2:
			loadBoss();
			i_source_index++;
			break;

		// Stage 3 falls through to default, which only breaks.
		case 3:
			load();
			b_loaded = true;
			i_source_index = 0;
		default:
			break;
		}
	}

	/**
	 * The final stage loads only the attack effect frames.
	 */
	private void load() {

		loadFightTex();

	}

	/**
	 * Each of the five rows comes from its own sheet, and frame j is cut at x = j × frame width:
	 * 108×106 for rows 0 and 1, 80×81 for row 2, 94×85 for rows 3 and 4. An IOException ends the
	 * loops, and every frame not yet cut stays null.
	 */
	private void loadFightTex() {
		i_fight_tex_ = new Image[5][2];
		try {
			for(int i = 0;i<i_fight_tex_.length;i++)
			{
				for(int j = 0;j<i_fight_tex_[i].length;j++)
				{
					switch (i) {
					case 0:
						i_fight_list = Image.createImage("/spec_player/tx.png");
						i_fight_tex_[i][j] = Image.createImage(i_fight_list, j*108, 0, 108,106, Sprite.TRANS_NONE);
						break;
					case 1:
						i_fight_list = Image.createImage("/spec_player/tq.png");
						i_fight_tex_[i][j] = Image.createImage(i_fight_list, j*108, 0, 108,106, Sprite.TRANS_NONE);
						break;
					case 2:
						i_fight_list = Image.createImage("/spec_player/xj.png");
						i_fight_tex_[i][j] = Image.createImage(i_fight_list, j*80, 0, 80,81, Sprite.TRANS_NONE);
						break;
					case 3:
						i_fight_list = Image.createImage("/spec_player/hf.png");
						i_fight_tex_[i][j] = Image.createImage(i_fight_list, j*94, 0, 94,85, Sprite.TRANS_NONE);
						break;
					case 4:
						i_fight_list = Image.createImage("/spec_player/lf.png");
						i_fight_tex_[i][j] = Image.createImage(i_fight_list, j*94, 0, 94,85, Sprite.TRANS_NONE);
						break;

					}
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Takes the boss from the engine's boss scene and cuts its two attack effect frames from a
	 * sheet chosen by fBoss.state 0 to 2; other states leave i_boss_prepare_frame as it was. A
	 * load failure is printed, and initBoss still runs.
	 */
	private void loadBoss() {
		fBoss = game.bossScene.boss;
		try {

			switch (fBoss.state) {
			case 0:
				i_fight_list = Image.createImage("/spec_enemy/boss1.png");
				i_boss_prepare_frame = new Image[2];
				for(int i = 0;i<i_boss_prepare_frame.length;i++)
				{
					i_boss_prepare_frame[i] = Image.createImage(i_fight_list, i*128, 0, 128,89, Sprite.TRANS_NONE);
				}
				break;
			case 1:
				i_fight_list = Image.createImage("/spec_enemy/boss2.png");
				i_boss_prepare_frame = new Image[2];
				for(int i = 0;i<i_boss_prepare_frame.length;i++)
				{
					i_boss_prepare_frame[i] = Image.createImage(i_fight_list, i*108, 0, 108,106, Sprite.TRANS_NONE);
				}
				break;
			case 2:
				i_fight_list = Image.createImage("/spec_enemy/sgg.png");
				i_boss_prepare_frame = new Image[2];
				for(int i = 0;i<i_boss_prepare_frame.length;i++)
				{
					i_boss_prepare_frame[i] = Image.createImage(i_fight_list, i*65, 0, 65,78, Sprite.TRANS_NONE);
				}
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// i_fight_list only holds the sheet while cutting and is released once the frames are cut.
		i_fight_list = null;
		initBoss();

	}

	/**
	 * Sets the boss sprite and effect positions for states 0 to 2; the life bar position is the
	 * same for every state.
	 */
	private void initBoss() {
		i_boss_status_x = 90;
		i_boss_status_y = 40;

		switch (fBoss.state) {
		case 0:
			i_boss_x = 55;
			i_boss_y = 42;
			i_boss_m_1_x = 57;//发射特效的x,y坐标；
			i_boss_m_1_y = 66;

			break;
		case 1:
			i_boss_x = 79;
			i_boss_y = 63;
			i_boss_m_1_x = 69;//发射特效的x,y坐标；
			i_boss_m_1_y = 58;
			break;
		case 2:
			i_boss_x = 57;
			i_boss_y = 47;
			i_boss_m_1_x = 90;//发射特效的x,y坐标；
			i_boss_m_1_y = 90;
			break;
		default:
			break;
		}


	}

	/**
	 * fPlayer must be set first because initItemImages reads its slots. The coordinates and texts
	 * are assigned after the try, so they are set even when an image fails to load.
	 */
	private void loadFight() {
		fPlayer = game.player;
		try {
			i_fight_listBook = Image.createImage("/fight/playerAction.png");
			i_fight_item_w = new Image[12];
			for(int j = 0;j<i_fight_item_w.length;j++)
			{
				switch (j) {
				case 0:
					i_fight_item_w[j] = Image.createImage(i_fight_listBook, 0, 0, 73,64, Sprite.TRANS_NONE);//人物站立
					break;
				case 1:
					i_fight_item_w[j] = Image.createImage(i_fight_listBook, 73, 8, 73,58, Sprite.TRANS_NONE);//人物跳
					break;
				case 2:
					i_fight_item_w[j] = Image.createImage(i_fight_listBook, 146, 0, 16,19, Sprite.TRANS_NONE);//箭头
					break;
				case 3:
					i_fight_item_w[j] = Image.createImage(i_fight_listBook, 146, 19, 42,30, Sprite.TRANS_NONE);//罪恶之光
					break;
				case 4:
					i_fight_item_w[j] = Image.createImage(i_fight_listBook, 0, 64, 24,63, Sprite.TRANS_NONE);//锤子站立
					break;
				case 5:
					i_fight_item_w[j] =Image.createImage(i_fight_listBook, 24,64, 38,56,Sprite.TRANS_NONE);
					break;
				case 6:
					i_fight_item_w[j] = Image.createImage(i_fight_listBook, 62,64, 16,41,Sprite.TRANS_NONE);
					break;
				case 7:
					i_fight_item_w[j] =Image.createImage(i_fight_listBook, 78,64, 30,38,Sprite.TRANS_NONE);
					break;
				case 8:
					i_fight_item_w[j] =Image.createImage(i_fight_listBook, 108,64, 34,21,Sprite.TRANS_NONE);
					break;
				case 9:
					i_fight_item_w[j] =Image.createImage(i_fight_listBook, 146,49, 36,43,Sprite.TRANS_NONE);
					break;
				case 10:
					i_fight_item_w[j] =Image.createImage(i_fight_listBook, 108,91, 36,38,Sprite.TRANS_NONE);
					break;
				case 11:
					i_fight_item_w[j] =Image.createImage(i_fight_listBook, 144,91, 36,38,Sprite.TRANS_NONE);
					break;
				default:
					break;
				}
			}
			// A 1×7 slice, used as one fill column for both life bars.
			i_life_fill = Image.createImage(Image.createImage("/fight/hpTiao.png"), 0, 0, 1, 7, Sprite.TRANS_NONE);
			i_life_tao = Image.createImage("/fight/hpRect.png");
			i_arrow = Image.createImage("/fight/jiantou.png");
			// The right arrow is the first 4×7 pixels of the left arrow, flipped.
			i_arrow_2 = Image.createImage(i_arrow,0,0,4,7,Sprite.TRANS_MIRROR);
			initItemImages();
			i_grid = Image.createImage("/fight/di_choose.png");
		} catch (IOException e) {
		}
		i_function_rect_x = 30;
		i_function_rect_y = 210;
		i_life_rect_x = 29;
		i_life_rect_y = 268;
		i_fight_l_x = 95;
		i_fight_l_y = 230;
		i_fight_m_x = 110;
		i_fight_m_y = 200;
		fight_item_name = itemNames();
		fight_atk_text = hitTexts();
		fight_boss_text = bossStatusTexts();
		fight_hit_text = attackTexts();
		fight_heal_text = actionResultTexts();
		// The sheet references are dropped once their pieces are cut.
		i_fight_listBookBook = null;
		i_fight_listBook = null;
		System.out.println("888888888888888888888888888888888888");

	}

	/**
	 * Results for the healing actions: 0 for the half heal, 1 for the full heal, 2 when health is
	 * already full.
	 */
	private String[] actionResultTexts() {
		String str[] = new String[3];
		for(int i =0;i<str.length;i++)
		{

			switch (i) {
			case 0:
				str[i] = "You feel better.";
				break;
			case 1:
				str[i] = "You got your strength back.";
				break;
			case 2:
				str[i] = "Now it is not needed.";
				break;
			default:
				break;
			}
		}
		return str;
	}

	/**
	 * Pieces of the player's attack result line: 0 to 2 go around the boss name and damage on a
	 * hit, and 4 and 5 go around the name on a miss.
	 */
	private String[] attackTexts() {
		String str[] = new String[6];
		for(int i =0;i<str.length;i++)
		{

			switch (i) {
			case 0:
				str[i] = "You hit the";
				break;
			case 1:
				str[i] = "And you had caused";
				break;
			case 2:
				str[i] = "damage points";
				break;
			case 3:
				str[i] = "You did not hit the";
				break;
			case 4:
				str[i] = "  ";
				break;
			case 5:
				str[i] = "did not attached";
				break;
			default:
				break;
			}
		}
		return str;
	}

	/**
	 * Status lines appended to the boss name in drawBossTurn, from unhurt (0) through dying (3) to
	 * dead (4).
	 */
	private String[] bossStatusTexts() {
		String str[] = new String[5];
		for(int i =0;i<str.length;i++)
		{

			switch (i) {
			case 0:
				str[i] = "seems not wounded.";
				break;
			case 1:
				str[i] = "seems slightly wounded";
				break;
			case 2:
				str[i] = "seems wounded badly";
				break;
			case 3:
				str[i] = "seems dying";
				break;
			case 4:
				str[i] = "Dead";
				break;
			default:
				break;
			}
		}
		return str;
	}

	/**
	 * Pieces of the boss attack result: 0 and 1 go around the damage on a hit, and 2 is the miss
	 * line.
	 */
	private String[] hitTexts() {
		String str[] = new String[3];
		for(int i =0;i<str.length;i++)
		{

			switch (i) {
			case 0:
				str[i] = "You got hit and damaged";
				break;
			case 1:
				str[i] = "damage points";
				break;
			case 2:
				str[i] = "You did not get hit.";
				break;
			default:
				break;
			}
		}
		return str;
	}

	/**
	 * Ten names in grid order, row*5 + col + page; row 0 uses indices 0 to 4 and row 1 uses 5 to
	 * 9.
	 */
	private String[] itemNames() {
		String str[] = new String[10];
		for(int i =0;i<str.length;i++)
		{

			switch (i) {
			case 0:
				str[i] = "Hammer";
				break;
			case 1:
				str[i] = "Begging";
				break;
			case 2:
				str[i] = "Run away!";
				break;
			case 3:
				str[i] = "First Aid Sprays";
				break;
			case 4:
				str[i] = "Medikit";
				break;
			case 5:
				str[i] = "Crowbar";
				break;
			case 6:
				str[i] = "Iron Pickaxe";
				break;
			case 7:
				str[i] = "Exorcist Camera";
				break;
			case 8:
				str[i] = "Still-talisman";
				break;
			case 9:
				str[i] = "Kill-talisman";
				break;
			default:
				break;
			}
		}
		return str;
	}

	/**
	 * Cuts 17 icons from the item sheet, then swaps each unavailable slot's shown icon with an
	 * alternate: slot 1 with indices 6/13, slot 2 7/14, slot 3 8/15, slot 4 9/16, slot 5 0/10,
	 * slot 7 3/11, slot 8 4/12. It runs only during loading, so the icons reflect the slots as
	 * they were when the fight started. An IOException passes up to loadFight.
	 */
	private void initItemImages() throws IOException {
		i_fight_listBookBook = Image.createImage("/fight/daoju.png");
		i_item = new Image[17];
		for(int i = 0;i<i_item.length;i++)
		{
			switch (i) {
			case 0:
				i_item[i] = Image.createImage(i_fight_listBookBook, 90, 0, 30, 27, Sprite.TRANS_NONE);
				break;
			case 1:
				i_item[i] = Image.createImage(i_fight_listBookBook, 120, 0, 30, 27, Sprite.TRANS_NONE);
				break;
			case 2:
				i_item[i] = Image.createImage(i_fight_listBookBook, 150, 0, 30, 27, Sprite.TRANS_NONE);
				break;
			case 3:
				i_item[i] = Image.createImage(i_fight_listBookBook, 180, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 4:
				i_item[i] = Image.createImage(i_fight_listBookBook, 210, 27, 30, 27, Sprite.TRANS_NONE);
				break;

			case 5:
				i_item[i] = Image.createImage(i_fight_listBookBook, 0, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 6:
				i_item[i] = Image.createImage(i_fight_listBookBook, 30, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 7:
				i_item[i] = Image.createImage(i_fight_listBookBook, 60, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 8:
				i_item[i] = Image.createImage(i_fight_listBookBook, 90, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 9:
				i_item[i] = Image.createImage(i_fight_listBookBook, 120, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 10:
				i_item[i] = Image.createImage(i_fight_listBookBook, 90, 54, 30, 27, Sprite.TRANS_NONE);
				break;
			case 11:
				i_item[i] = Image.createImage(i_fight_listBookBook, 180, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 12:
				i_item[i] = Image.createImage(i_fight_listBookBook, 210, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 13:
				i_item[i] = Image.createImage(i_fight_listBookBook, 30, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 14:
				i_item[i] = Image.createImage(i_fight_listBookBook, 60, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 15:
				i_item[i] = Image.createImage(i_fight_listBookBook, 90, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 16:
				i_item[i] = Image.createImage(i_fight_listBookBook, 120, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			}
		}

		// swap in the greyed-out icon for items that cannot be used
		if (!fPlayer.slots[1].collected) {
			i_temp = i_item[6];
			i_item[6] = i_item[13];
			i_item[13] = i_temp;
		}
		if ((!fPlayer.slots[2].collected)||(fPlayer.slots[2].count==0)) {
			i_temp = i_item[7];
			i_item[7] = i_item[14];
			i_item[14] = i_temp;
		}
		if (!fPlayer.slots[3].collected) {
			i_temp = i_item[8];
			i_item[8] = i_item[15];
			i_item[15] = i_temp;
		}
		if ((!fPlayer.slots[4].collected)||(fPlayer.slots[4].count==0)) {
			i_temp = i_item[9];
			i_item[9] = i_item[16];
			i_item[16] = i_temp;
		}
		if (!fPlayer.slots[5].collected) {
			i_temp = i_item[0];
			i_item[0] = i_item[10];
			i_item[10] = i_temp;
		}
		if ((!fPlayer.slots[7].collected)||(fPlayer.slots[7].count==0)) {
			i_temp = i_item[3];
			i_item[3] = i_item[11];
			i_item[11] = i_temp;
		}
		if ((!fPlayer.slots[8].collected)||(fPlayer.slots[8].count==0)) {
			i_temp = i_item[4];
			i_item[4] = i_item[12];
			i_item[12] = i_temp;
		}

	}

	/**
	 * Reuses the engine's scrolling image and its width for the loading bar.
	 */
	private void loadBanner() {
		i_startup_logo = game.scrollImage;
		i_startup_width = game.scrollWidth;

	}

	/**
	 * Cuts the number glyphs from one sheet: digits at x = j×8 in 8×10 cells, row i at y = i×10,
	 * and glyph 10 as the 11px piece at x = 80. The sheet is released afterward, and a failure is
	 * printed.
	 */
	private void initBackground() {
		try {
			i_sky = Image.createImage("/fight_bg/sn.png");
			i_upBg = Image.createImage("/fight_bg/upBg.png");
			i_downBg = Image.createImage("/fight_bg/downBg.png");
			i_smoke = Image.createImage("/fight/smk.png");
			i_num_temp= Image.createImage("/fight/blood_num.png");
			i_number = new Image[2][11];
			for(int i = 0;i<i_number.length;i++)
			{
				for(int j = 0;j<i_number[i].length;j++)
				{
					if(j!=10)
					{
						i_number[i][j] = Image.createImage(i_num_temp, j*8, i*10, 8,10, Sprite.TRANS_NONE);
					}
					else
					{
						i_number[i][j] = Image.createImage(i_num_temp, 80, i*10, 11,10, Sprite.TRANS_NONE);
					}
				}
			}
			i_num_temp = null;


		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void keyPressed(int keyCode) {
			dokey(keyCode);
	}

	/**
	 * Key 6 moves up a row, 7 down, 8 left, 9 right, and 12 confirms. The cursor moves during any
	 * turn; only confirm is gated.
	 */
	private void dokey(int keyCode) {
		switch (keyCode) {
		case 6:
			if (by_item_row > 0)
				by_item_row--;
			break;
		case 7:
			if (by_item_row == 0)
				by_item_row++;
			break;
		case 8:
		// At column 0 a left move slides the page instead, floored at 0, and a right move at
		// column 2 raises it, capped at 2. Example: col 0 and page 1 become page 0 with the cursor
		// still at col 0.
		if (by_item_col > 0)
		by_item_col--;
		else {
		by_item_page--;
		if (by_item_page < 0)
			by_item_page = 0;
		}
		break;
		case 9:
		if (by_item_col < 2)
		by_item_col++;
		else {
		by_item_page++;
		if (by_item_page > 2)
			by_item_page = 2;
		}
		break;
		case 12:
			confirmChoice();
			break;
		default:
			break;
		}
	}


	/**
	 * Acts only on the player's idle turn; col + page picks one of five entries. Row 1 maps 0 to 4
	 * to slots 0 to 4 and actions 1 to 5. Row 0 maps 0 to slot 5 (action 6), 1 to begging (9), 2
	 * to running (10), 3 to slot 7 (action 7) and 4 to slot 8 (action 8). An unavailable item
	 * leaves by_action at 0, so the press is ignored.
	 */
	private void confirmChoice() {
		if (by_fight == 0 && by_action == 0 && by_action_frame == 0) {
			if (by_item_row == 1) {
				switch (by_item_col + by_item_page) {
				case 0:
					if (fPlayer.slots[0].collected) {
						by_action = 1;
						by_action_frame = 0;
					}

					break;
				case 1:
					if (fPlayer.slots[1].collected) {
						by_action = 2;
						by_action_frame = 0;
					}
					break;
				case 2:
					// Slots 2 and 4 also need a remaining charge, since their actions spend one.
					if (fPlayer.slots[2].collected&&fPlayer.slots[2].count>0) {
						by_action = 3;
						by_action_frame = 0;
					}
					break;
				case 3:
					if (fPlayer.slots[3].collected) {
						by_action = 4;
						by_action_frame = 0;
					}
					break;
				case 4:
					if (fPlayer.slots[4].collected&&fPlayer.slots[4].count>0) {
						by_action = 5;
						by_action_frame = 0;
					}
					break;

				default:
					break;
				}

			} else {
				switch (by_item_col + by_item_page) {
				case 0:
					// Slots 5, 7 and 8 also need ready to be set; begging and running have no
					// condition.
					if (fPlayer.slots[5].collected&&fPlayer.slots[5].ready) {
						by_action = 6;
						by_action_frame = 0;
					}
					break;
				case 1:

					by_action = 9;//begging
					by_action_frame = 0;
					break;
				case 2:

					by_action = 10;//run
					by_action_frame = 0;
					break;

				case 3:
					if (fPlayer.slots[7].collected&&fPlayer.slots[7].ready&&fPlayer.slots[7].count>0) {
						by_action = 7;
						by_action_frame = 0;
					}
					break;
				case 4:
					if (fPlayer.slots[8].collected&&fPlayer.slots[8].ready&&fPlayer.slots[8].count>0) {
						by_action = 8;
						by_action_frame = 0;
					}
					break;
				default:
					break;
				}
			}
		}
	}

}
