/*
 * Runs one turn-based fight on a 240x320 MIDP screen and advances it by one frame per paint call.
 * Until loaded is set, each call does one initStage step behind a scrolling banner; afterwards it
 * draws the arena, the enemy, the player panel and any shake or floating number. onKeyPressed
 * moves the cursor, and confirmMenu picks an action that drawActionDispatch steps with
 * actionFrame. At its end phase and subPhase become 1, so drawEnemyAttack plays the enemy's turn
 * with subFrame and returns phase to 0. damage, cachedDamage, roll, isMoving and effectActive are
 * shared by both turns, moveEnemy and drawHitEffect; the fight ends by writing game.state.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BattleScreen {

    /**
     * Source of enemies, enemyIndex, roomBattle, room, random, player, canvas and the state fields
     * this screen rewrites when the fight ends.
     */
    public GameEngine game;
    /**
     * Copied from game.player in loadActionImages, so it stays null until loading step 1 has run;
     * the loaded drawing path relies on it.
     */
    public Player2 player;

    /**
     * The three arena layers; loadStageImages fills them and drawBackground stacks top, middle and
     * bottom.
     */
    public Image bottomBg;
    public Image topBg;
    /**
     * Set in loadEnemyImages from game.enemies or room.effect; its type selects frames and
     * positions, and its health drives the bar, the wound text and the end of the fight.
     */
    public Monster enemy;

    public Image midBg;
    /**
     * Selects midBg in loadStageImages; only 0, 1 and 2 load any images.
     */
    public int stage;

    /**
     * Which of the four loading steps initStage runs next; it returns to 0 once loading completes.
     */
    public int initStep = 0;
    /**
     * Switches paint from the loading banner to the fight; set only by the last loading step.
     */
    public boolean loaded = false;

    /**
     * Source sheet for digitImages, set to null once it has been sliced.
     */
    public Image bloodSheet;

    /**
     * Two rows of 11 glyphs from bloodSheet: row 1 floats over the enemy after a player strike
     * (phase 0), row 0 over the player after an enemy hit (phase 1). Entries 0-9 are 8 pixels wide
     * and entry 10 is 11.
     */
    public Image[][] digitImages;

    /**
     * Requests the shake in moveEnemy; set when a strike starts and cleared after moveFrames
     * frames.
     */
    public boolean isMoving = false;

    /**
     * Length of one shake; with 8 frames the offset alternates +moveSpeed and -moveSpeed four
     * times each and ends where it began.
     */
    public int moveFrames = 8;
    /**
     * Counts shake frames; its parity picks the direction, and drawHitEffect also uses it as the
     * offset of the number floating over the player.
     */
    public int moveCounter;

    public int moveSpeed = 2;
    /**
     * True while the player is being shaken after an enemy hit; set only when the enemy's roll is
     * below enemy.hitChance.
     */
    public boolean enemyHit;

    /**
     * Damage of the strike in progress; 0 means none chosen yet, so the strike frames fill it only
     * once, and moveEnemy does nothing while it is 0.
     */
    public int damage;

    /**
     * Frame counter of the enemy's turn in drawEnemyAttack, running from 0 up to 40.
     */
    public int subFrame;
    /**
     * 0 draws the enemy standing, 1 runs its attack sequence; every player action that ends sets
     * it to 1 together with phase.
     */
    public int subPhase;

    /**
     * x of the standing player sprite in drawIdle; moveEnemy jitters it around 25 after an enemy
     * hit.
     */
    public int idleX = 25;

    /**
     * Last random value in 0-99, shared by begging, escaping and the enemy's attack; 0 means the
     * enemy's turn has not rolled yet.
     */
    public int roll;
    /**
     * Percent chance that begging ends the fight: rolls 0-49 succeed, 50-99 fail.
     */
    public int begChance = 50;
    /**
     * Threshold drawRunAway compares its roll against; with rolls 0-99, 100 lets every attempt
     * succeed.
     */
    public int attackChance = 100;

    /**
     * Two overlay frames of the enemy's attack, drawn at enemyX, enemyY during enemy-turn frames
     * 14-19.
     */
    public Image[] enemyFrames;
    /**
     * Holds a whole sheet while it is being sliced.
     */
    public Image tempImage;
    /**
     * Two frames for each of the five player attacks; row i is used by drawSpecialAttack i.
     */
    public Image[][] specFrames;

    public int enemyX;
    public int enemyY;
    /**
     * Drawn at 85,270 beneath the message area used by the texts.
     */
    public Image smokeImage;
    /**
     * Left scroll arrow; arrowFlipped is its 4x7 region at the origin mirrored, drawn on the
     * right.
     */
    public Image arrowImage;
    public Image arrowFlipped;

    /**
     * 17 icons: 0-9 follow the menu layout (row 0 is 0-4, row 1 is 5-9) and 10-16 are alternates
     * exchanged by swapItemImages.
     */
    public Image[] itemImages;
    public Image itemSheet;
    /**
     * Ten labels indexed like itemImages 0-9, drawn for the highlighted cell.
     */
    public String[] itemNames;
    /**
     * Temporary for the exchanges in swapItemImages.
     */
    public Image swapImage;

    /**
     * Top-left of the enemy's body frame; moveEnemy shakes it after a player strike.
     */
    public int spriteX;
    public int spriteY;
    /**
     * Position of the health-dependent face drawn by drawPlayerPortrait.
     */
    public int portraitX;
    public int portraitY;

    /**
     * A 1x7 slice drawn once per pixel column to fill both health bars.
     */
    public Image hpBlock;
    public Image hpFrame;
    /**
     * With effectX1, start of the number floating over the enemy; it moves one pixel right and one
     * up per frame.
     */
    public int effectY1 = 55;

    /**
     * With effectX2, start of the number floating over the player; its offset comes from
     * moveCounter.
     */
    public int effectY2 = 99;
    public int effectX1 = 135;
    public int effectX2 = 79;
    /**
     * Frames the current floating number has run; the effect stops when it reaches effectFrames.
     */
    public int effectCounter;

    public int effectFrames = 15;
    /**
     * Makes paint call drawHitEffect each frame until its count finishes.
     */
    public boolean effectActive;

    /**
     * Centre x and top y of the enemy's health bar; setEnemyPositions sets 120,40 for every type.
     */
    public int enemyPanelX;
    public int enemyPanelY;

    /**
     * Top-left of hpFrame; the fill starts one pixel right and two pixels down from it.
     */
    public int hpBarX;
    public int hpBarY;
    public Image actionSheet;

    /**
     * Twelve regions of playerAction.png; entry 0 is the player sprite drawn by every action, the
     * others are effect pieces.
     */
    public Image[] actionSprites;
    /**
     * Cursor frame drawn over the selected cell.
     */
    public Image selectImage;

    /**
     * Cursor column among the three visible columns, 0-2.
     */
    public int menuCol;
    /**
     * Cursor row: 0 holds the entries named 0-4, 1 the attacks named 5-9.
     */
    public int menuRow;
    /**
     * How many columns the five-wide rows are scrolled, 0-2; a cell's index is menuRow*5 + menuCol
     * + menuScroll.
     */
    public int menuScroll;

    /**
     * Running player action: 0 waits for input, 1-5 attack with slots 0-4, 6 is slot 5's action, 7
     * and 8 heal with slots 7 and 8, 9 begs, 10 escapes.
     */
    public int action;

    /**
     * Whose turn it is: 0 the player's, 1 the enemy's. It also chooses which side moveEnemy shakes
     * and which branch drawHitEffect uses.
     */
    public int phase;

    /**
     * Top-left of the 2x3 icon grid; cells are 34 pixels apart in both directions.
     */
    public int gridX;

    public int gridY;

    /**
     * Left arrow position; the right arrow is drawn 120 pixels further right.
     */
    public int arrowX;

    public int arrowY;

    /**
     * Frame counter of the current player action; confirmMenu only accepts a choice while it is 0.
     */
    public int actionFrame;

    /**
     * Pieces of the player's hit and miss sentences from buildPlayerMessages.
     */
    public String[] fightMessages;

    /**
     * Pieces of the enemy's attack sentences from buildEnemyMessages.
     */
    public String[] enemyAttackMessages;

    public String[] woundStates;

    /**
     * Texts shown by the two healing actions, from buildHealMessages.
     */
    public String[] healMessages;

    /**
     * Value drawn in the floating number; player attacks set it to 0 when the enemy type is not
     * affected, so 0 floats instead.
     */
    private int cachedDamage;

    /**
     * Banner width and image taken from game; scrollX is the banner's current left edge on the
     * loading screen.
     */
    public int scrollWidth;
    public int scrollX;
    public Image scrollBanner;

    /**
     * Only stores its inputs; images, the enemy and the player reference are loaded later by paint
     * through initStage.
     */
    public BattleScreen(GameEngine game, int stage) {
        this.game = game;
        this.stage = stage;
    }

    /**
     * stage must be 0-2: the three cases share the top, bottom and smoke images and differ only in
     * midBg. Load errors are printed and leave the affected images null.
     */
    private void loadStageImages() {
        try {
            switch (stage) {
                case 0:
                    midBg = Image.createImage("/fight_bg/zl.png");
                    topBg = Image.createImage("/fight_bg/upBg.png");
                    bottomBg = Image.createImage("/fight_bg/downBg.png");
                    smokeImage = Image.createImage("/fight/smk.png");
                    break;
                case 1:
                    topBg = Image.createImage("/fight_bg/upBg.png");
                    bottomBg = Image.createImage("/fight_bg/downBg.png");
                    smokeImage = Image.createImage("/fight/smk.png");
                    midBg = Image.createImage("/fight_bg/sn.png");
                    break;
                case 2:
                    topBg = Image.createImage("/fight_bg/upBg.png");
                    bottomBg = Image.createImage("/fight_bg/downBg.png");
                    smokeImage = Image.createImage("/fight/smk.png");
                    midBg = Image.createImage("/fight_bg/cs.png");
            }
            // The sheet is cut into two rows 10 pixels high; in each, glyphs 0-9 are 8 pixels wide
            // side by side and glyph 10 starts at x 80 and is 11 wide. For example
            // digitImages[1][3] is the region at x 24, y 10.
            bloodSheet = Image.createImage("/fight/blood_num.png");
            digitImages = new Image[2][11];
            for (int i = 0; i < digitImages.length; i++) {
                for (int j = 0; j < digitImages[i].length; j++) {
                    if (j != 10) {
                        digitImages[i][j] = Image.createImage(bloodSheet, j * 8,
                                i * 10, 8, 10, Sprite.TRANS_NONE);
                    } else {
                        digitImages[i][j] = Image.createImage(bloodSheet, 80,
                                i * 10, 11, 10, Sprite.TRANS_NONE);
                    }
                }
            }

            // Only the sliced images are kept.
            bloodSheet = null;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call advances one frame. While loading it runs one initStage step before drawing the
     * banner, so linkStageRefs has set scrollBanner before the first banner draw. After loading,
     * the turn logic runs inside drawEnemy and drawBattleUi, then moveEnemy changes positions for
     * the next frame, and drawHitEffect paints last so the number sits on top.
     */
    public final void paint(Graphics g) {
        if (!loaded) {
            initStage(g);
            drawScrollBanner(g);
        } else {
            System.out.println("777777777777" + game.state);
            System.out.println("xxxxxxxxxxxxxxxx:" + game.previousState);
            System.out.println("fEnemy.i_enemy_ID:" + enemy.type);
            drawBackground(g);
            drawEnemy(g);
            drawBattleUi(g);
            if (isMoving) {
                moveEnemy(g);
            }
            if (effectActive) {
                drawHitEffect(g);
            }
            System.out.println("b_img_move:" + isMoving);

        }
    }

    /**
     * Draws the bar while health is positive, then the body for types 0-7; any other type gets
     * only the bar.
     */
    private void drawEnemy(Graphics g) {
        // The bar is hidden once enemy.health reaches 0.
        if (enemy.health > 0) {
            drawEnemyHpBar(g);
        }
        switch (enemy.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                drawEnemyPhase(g);
        }
    }

    /**
     * Bar centred on enemyPanelX, 4 pixels per point of maxHealth. With maxHealth 10 and
     * enemyPanelX 120, the two nested outlines start at x 98 and 99. The fill is 4*enemy.health
     * one-pixel slices starting at x 100.
     */
    private void drawEnemyHpBar(Graphics g) {
        g.setColor(0x000000);
        for (int i = 0; i < 2; i++) {
            g.drawRect(enemyPanelX - (4 * enemy.maxHealth / 2) - 2 + i, enemyPanelY + i,
                    (8 * enemy.maxHealth / 2) + 2 - 2 * i, 9 - 2 * i);
        }
        for (int i = 0; i < 4 * enemy.health; i++) {
            g.drawImage(hpBlock, enemyPanelX - (4 * enemy.maxHealth / 2) + i, enemyPanelY + 2, 0);
        }
    }

    /**
     * Plays the enemy's turn, one subFrame per paint, only while phase is 1. Frames 0-10 show the
     * wound text; 11-16 show the pose, or for a dead enemy the death text, ending the fight at 16.
     * Frames 17-19 show the strike and roll once; 20-39 show the outcome; at 40 the damage is
     * applied and phase returns to 0.
     */
    private void drawEnemyAttack(Graphics g) {
        if (phase == 1) {
            switch (subFrame) {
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
                    // enemy.health is the value the player's hits subtract from. It is compared
                    // with its starting value maxHealth using integer division. With
                    // maxHealth 10, 10 shows state 0, 7-9 show state 1, 5-6 show state 2 and
                    // 1-4 show state 3. A value of 0 or less shows no wound text.
                    if (enemy.health >= enemy.maxHealth) {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + woundStates[0], TextRenderer.font, 120),
                                TextRenderer.font,
                                95, 270, 15,
                                40, 0, 0xffffff);
                    } else if (enemy.health >= enemy.maxHealth * 3 / 4) {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + woundStates[1], TextRenderer.font, 120),
                                TextRenderer.font,
                                95, 270, 15,
                                40, 0, 0xffffff);
                    } else if (enemy.health >= enemy.maxHealth / 2) {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + woundStates[2], TextRenderer.font, 120),
                                TextRenderer.font,
                                95, 270, 15,
                                40, 0, 0xffffff);
                    } else if (enemy.health > 0) {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + woundStates[3], TextRenderer.font, 120),
                                TextRenderer.font,
                                95, 270, 15,
                                40, 0, 0xffffff);
                    }
                    g.drawImage(enemy.walkFrames[0],
                            spriteX, spriteY, 0);
                    subFrame++;
                    break;
                case 11:
                case 12:
                case 13:
                    // A dead enemy is no longer drawn; the death text takes its place.
                    if (enemy.health > 0) {
                        g.drawImage(enemy.walkFrames[0],
                                spriteX, spriteY, 0);
                    } else {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + woundStates[4], TextRenderer.font, 120),
                                TextRenderer.font,
                                95, 270, 15,
                                40, 0, 0xffffff);
                    }
                    subFrame++;
                    break;
                case 14:
                case 15:
                case 16:
                    // While the enemy lives, frames 14-16 add the first attack overlay at enemyX,
                    // enemyY.
                    if (enemy.health > 0) {
                        g.drawImage(enemy.walkFrames[1],
                                spriteX, spriteY, 0);
                        g.drawImage(enemyFrames[0], enemyX, enemyY,
                                0);
                    } else {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + woundStates[4], TextRenderer.font, 120),
                                TextRenderer.font,
                                95, 270, 15,
                                40, 0, 0xffffff);
                        // With a dead enemy, frame 16 closes the fight instead of advancing: the
                        // turn counters are cleared, canvas.subState is cleared, and the player's
                        // posX or posY changes by moveSpeed according to direction 0-3 before the
                        // state is chosen.
                        if (subFrame == 16) {
                            damage = 0;
                            roll = subFrame = subPhase = subFrame = phase = 0;

                            game.canvas.subState = 0;

                            // State 10 is chosen when this enemy is not the current entry of
                            // game.enemies, as can happen when loadEnemyImages took it from
                            // room.effect.
                            if (game.enemies[game.enemyIndex] != enemy) {
                                game.state = 10;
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
                                }
                            } else {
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
                                }
                            }
                            // Returning here skips the subFrame increment, leaving the counters at
                            // 0.
                            return;
                        }
                    }
                    subFrame++;
                    break;
                case 17:
                case 18:
                case 19:
                    g
                            .drawImage(enemy.walkFrames[2], spriteX, spriteY,
                                    0);
                    // Frames 17-19 show the second pose with the second overlay.
                    g.drawImage(enemyFrames[1], enemyX, enemyY, 0);
                    subFrame++;
                    // True only on the frame that starts at 18, so the roll, damage and effects
                    // begin once.
                    if (subFrame == 19) {

                        // roll is reset to 0 at the end of every turn and on a failed escape, so
                        // the attack is rolled once per turn. The unsigned shift clears the sign
                        // bit, giving 0-99. The enemy hits when roll is below enemy.hitChance, so
                        // that field acts as a percentage: 100 or more always hits and 0 never
                        // does.
                        if (roll == 0) {
                            roll = (game.random.nextInt() >>> 1) % 100;
                            if (roll < enemy.hitChance) {
                                enemyHit = true;
                                isMoving = true;
                            }
                        }
                        // The floating number is started even on a miss; in phase 1 drawHitEffect
                        // then only counts frames because enemyHit stays false.
                        effectActive = true;
                        // cachedDamage indexes digitImages, so enemy.attackDamage must be 0-9 for
                        // the number to draw.
                        if (damage == 0) {
                            damage = enemy.attackDamage;
                            cachedDamage = damage;
                        }
                        System.out.println("kkkkkkkkkkkkkkkkkk");
                    }
                    break;
                // Frames 20-39 print the outcome using the roll from frame 19; the text shows
                // damage before health changes at 40.
                default:
                    g
                            .drawImage(enemy.walkFrames[0], spriteX, spriteY,
                                    0);
                    subFrame++;
                    if (roll < enemy.hitChance) { // hit
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + enemyAttackMessages[0] + damage
                                + enemyAttackMessages[1], TextRenderer.font,
                                120), TextRenderer.font, 95,
                                270, 15, 40, 0,
                                0xffffff);
                    } else {
                        TextRenderer.draw(g, TextRenderer.wrap(enemy.name
                                + enemyAttackMessages[2], TextRenderer.font,
                                120), TextRenderer.font, 95,
                                270, 15, 40, 0,
                                0xffffff);
                    }
                    // player.health is the value the HP bar and the portrait read. It is not
                    // clamped here; at 0 or below, both draw nothing.
                    if (subFrame == 40) {
                        if (roll < enemy.hitChance) { // hit
                            player.health -= damage;
                        }
                        // Returning phase to 0 with action already 0 reopens the menu label and
                        // confirmMenu for the player's next turn.
                        damage = 0;
                        roll = 0;
                        subFrame = 0;
                        subPhase = 0;
                        subFrame = 0;
                        phase = 0;// reset
                    }
                    break;

            }
        }
    }

    /**
     * subPhase 0 keeps the enemy standing during the player's turn; 1 runs the attack sequence
     * through drawAttackSequence.
     */
    private void drawEnemyPhase(Graphics g) {

        switch (subPhase) {
            case 0:
                g.drawImage(enemy.walkFrames[0], spriteX,
                        spriteY, 0);
                break;
            case 1:
                drawAttackSequence(g);
                break;
        }
    }

    private void drawAttackSequence(Graphics g) {
        drawEnemyAttack(g);
    }

    /**
     * Portrait and health bar first, then the grid, then the current action, so action sprites
     * draw over the panel.
     */
    private void drawBattleUi(Graphics g) {
        drawPlayerPortrait(g);
        drawPlayerHpBar(g);
        drawItemGrid(g);
        drawActionDispatch(g);
    }

    /**
     * Maps action to its animation; a value outside 0-10 draws no player sprite at all.
     */
    private void drawActionDispatch(Graphics g) {
        switch (action) {
            case 0:
                drawIdle(g);
                break;
            case 1:
                drawSpecialAttack0(g);
                break;
            case 2:
                drawSpecialAttack1(g);
                break;
            case 3:
                drawSpecialAttack2(g);
                break;
            case 4:
                drawSpecialAttack3(g);
                break;
            case 5:
                drawSpecialAttack4(g);
                break;
            case 6:
                drawWaitAction(g);
                break;
            case 7:
                drawRecoverAction(g);
                break;
            case 8:
                drawMedikit(g);
                break;
            case 9:
                drawBegging(g);
                break;
            case 10:
                drawRunAway(g);
        }
    }

    /**
     * Shakes by alternating +moveSpeed and -moveSpeed each frame for moveFrames frames, so with 8
     * frames and speed 2 the position ends where it started. In phase 0 the enemy's frame moves
     * diagonally; in phase 1 only a landed enemy hit shakes the player through idleX and clears
     * enemyHit at the end. Nothing moves while damage is 0.
     */
    private void moveEnemy(Graphics g) {
        if (damage != 0) {
            if (phase == 0) {
                if (moveCounter % 2 == 0) {
                    spriteX += moveSpeed;
                    spriteY += moveSpeed;
                } else {
                    spriteX -= moveSpeed;
                    spriteY -= moveSpeed;
                }
                moveCounter++;
                if (moveCounter == moveFrames) {
                    isMoving = false;
                    moveCounter = 0;
                }
            } else if (enemyHit) {
                if (moveCounter % 2 == 0) {
                    idleX += moveSpeed;
                } else {
                    idleX -= moveSpeed;
                }
                moveCounter++;
                if (moveCounter == moveFrames) {
                    isMoving = false;
                    moveCounter = 0;
                    enemyHit = false;
                }
            }
        }
    }

    /**
     * Phase 0: the number over the enemy rises from effectX1, effectY1 at offsets 0-14, then one
     * more frame clears it. Phase 1: the number over the player uses moveCounter as its offset and
     * is drawn only while enemyHit is set; moveEnemy clears that after 8 frames, so it shows at
     * offsets 1-7 while effectCounter runs on to 15.
     */
    private void drawHitEffect(Graphics g) {
        if (phase == 0) {
            if (effectCounter < effectFrames) {
                g.drawImage(digitImages[1][10], effectX1 + effectCounter, effectY1 - effectCounter, 0);
                // The value glyph sits 15 pixels right of glyph 10; cachedDamage indexes the
                // 11-entry row, so it must be 0-10.
                g.drawImage(digitImages[1][cachedDamage], effectX1 + effectCounter + 15, effectY1 - effectCounter, 0);
                effectCounter++;
            } else {
                effectCounter = 0;
                effectActive = false;
                cachedDamage = 0;
            }
        } else {
            if (enemyHit) {
                g.drawImage(digitImages[0][10], effectX2 + moveCounter, effectY2 - moveCounter, 0);
                g.drawImage(digitImages[0][cachedDamage], effectX2
                        + moveCounter + 15, effectY2 - moveCounter, 0);
            }
            effectCounter++;
            if (effectCounter == effectFrames) {
                effectCounter = 0;
                effectActive = false;
                enemyHit = false;
                cachedDamage = 0;
            }
        }
    }

    /**
     * Nine frames of the standing sprite, then one roll when actionFrame reaches 9; success costs
     * 3 health and ends the fight, failure would pass the turn to the enemy with roll cleared.
     */
    private void drawRunAway(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                if (actionFrame == 9) {
                    // The unsigned shift keeps the value non-negative, so the remainder is 0-99.
                    roll = (game.random.nextInt() >>> 1) % 100;

                    // attackChance is 100 and roll is 0-99, so as set this always succeeds.
                    // Escaping costs 3 health, floored at 0.
                    if (roll < attackChance) {
                        player.health -= 3;
                        if (player.health < 0) {
                            player.health = 0;
                        }

                        // Both branches set the same state; only a state outside -1..2
                        // also steps the player one moveSpeed.
                        if (game.state >= -1 && game.state <= 2) {
                            game.state = game.previousState;
                        } else {
                            game.state = game.previousState;
                            System.out.println("kkkkkkkkkkkkkkkkkkkk");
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
                            }
                        }
                    } else {
                        // failed
                        roll = actionFrame = action = 0;
                        phase = 1;
                        subPhase = 1;
                    }
                }
                break;
        }
    }

    /**
     * Same frame plan as drawRunAway but costs no health and succeeds only for rolls below
     * begChance, 50 of the 100 values. On failure roll is cleared, so drawEnemyAttack rolls its
     * own value instead of reusing this one, and the enemy takes its turn.
     */
    private void drawBegging(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                if (actionFrame == 9) {
                    roll = (game.random.nextInt() >>> 1) % 100;
                    if (roll < begChance) {
                        // A state from -1 to 2 is restored as it was; any other state is restored
                        // and the player also steps one moveSpeed in their facing direction.
                        if (game.state >= -1 && game.state <= 2) {
                            game.state = game.previousState;
                        } else {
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
                            }
                        }
                    } else {
                        // failed
                        roll = actionFrame = action = 0;
                        phase = 1;
                        subPhase = 1;
                    }
                }
                break;
        }
    }

    /**
     * Full restore. If health is already at maxHealth it shows healMessages[2] and spends
     * nothing, but the enemy still takes its turn.
     */
    private void drawMedikit(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                g.drawImage(actionSprites[0], 25, 125, 0);
                if (player.health == player.maxHealth) {
                    g.setColor(0xffffff);
                    g.drawString(healMessages[2], 95, 280, 0);
                } else {
                    g.setColor(0xffffff);
                    g.drawString(healMessages[1], 95, 280, 0);
                }
                actionFrame++;
                if (actionFrame == 9) {
                    // Health and the slot-8 count change only if the player was hurt; confirmMenu
                    // already required the count to be above 0.
                    if (player.health < player.maxHealth) {
                        player.health = player.maxHealth;
                        player.slots[8].count--;
                    }

                    // no failed
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                }
                break;
        }
    }

    /**
     * Nine-frame heal with slot 7; it shows healMessages[0], or healMessages[2] when health is
     * already full, then passes the turn to the enemy.
     */
    private void drawRecoverAction(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                g.drawImage(actionSprites[0], 25, 125, 0);
                if (player.health == player.maxHealth) {
                    g.setColor(0xffffff);
                    g.drawString(healMessages[2], 95, 280, 0);
                } else {
                    g.setColor(0xffffff);
                    g.drawString(healMessages[0], 95, 280, 0);
                }
                actionFrame++;
                if (actionFrame == 9) {
                    if (player.health < player.maxHealth) {
                        // Restores half of maxHealth, capped at the maximum. With maxHealth
                        // 12, a health of 9 becomes 12 rather than 15.
                        player.health += player.maxHealth / 2;
                        if (player.health > player.maxHealth) {
                            player.health = player.maxHealth;
                        }
                        // The slot-7 charge is spent only when health actually rose.
                        player.slots[7].count--;
                    }

                    // no failed
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                }
                break;
        }
    }

    /**
     * Nine frames of the standing sprite with no other effect, then the turn passes to the enemy;
     * confirmMenu starts it only when slot 5 is collected and ready.
     */
    private void drawWaitAction(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
                g.drawImage(actionSprites[0], 25, 125,
                        0);
                actionFrame++;
                break;
            case 3:
            case 4:
            case 5:
                g.drawImage(actionSprites[0], 25, 125,
                        0);
                actionFrame++;
                break;
            case 6:
            case 7:
            case 8:
                g.drawImage(actionSprites[0], 25, 125,
                        0);
                actionFrame++;
                if (actionFrame == 9) {
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                }
                break;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="special attacks">
    private void drawSpecialAttack4(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
                g.drawImage(actionSprites[11], 78, 150, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 3:
            case 4:
            case 5:
                g.drawImage(specFrames[4][0], 76, 68, 0);
                g.drawImage(actionSprites[3], 92, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 6:
            case 7:
            case 8:
                g.drawImage(specFrames[4][1], 76, 68, 0);
                g.drawImage(actionSprites[3], 92, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                // Reached on the frame that takes actionFrame from 7 to 8, so the strike starts
                // once.
                if (actionFrame == 8) {
                    if (damage == 0) {
                        damage = player.slots[4].power;
                    }
                    isMoving = true;
                    effectActive = true;
                    if (enemy.isAdvancedGhost()) {
                        cachedDamage = damage;
                    } else {
                        cachedDamage = 0;
                    }
                }
                break;
            default:
                g.drawImage(actionSprites[0], 25, 125, 0);

                if (enemy.isAdvancedGhost()) {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[0]
                            + enemy.name + fightMessages[1] + damage
                            + fightMessages[2],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                } else {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[4]
                            + enemy.name + fightMessages[5],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                }
                actionFrame++;
                if (actionFrame == 30) {
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                    player.slots[4].count--;
                    if (player.slots[4].count == 0) {
                        player.slots[4].collected = false;
                    }
                    if (enemy.isAdvancedGhost()) {
                        // enemy.health may go below 0; the bar, the wound text and the death check
                        // all treat 0 or less as dead.
                        enemy.health -= damage;
                    }
                    damage = 0;
                }
                break;
        }
    }

    /**
     * Same frame plan as drawSpecialAttack4 with slot 3 and specFrames row 3; it also hurts only
     * advanced ghosts but spends no charge.
     */
    private void drawSpecialAttack3(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
                g.drawImage(actionSprites[10], 78, 150, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 3:
            case 4:
            case 5:
                g.drawImage(specFrames[3][0], 76, 68, 0);
                g.drawImage(actionSprites[3], 92, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 6:
            case 7:
            case 8:
                g.drawImage(specFrames[3][1], 76, 68, 0);
                g.drawImage(actionSprites[3], 92, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                if (actionFrame == 8) {
                    if (damage == 0) {
                        damage = player.slots[3].power;
                    }
                    isMoving = true;
                    effectActive = true;
                    if (enemy.isAdvancedGhost()) {
                        cachedDamage = damage;
                    } else {
                        cachedDamage = 0;
                    }
                }
                break;
            default:
                g.drawImage(actionSprites[0], 25, 125, 0);

                if (enemy.isAdvancedGhost()) {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[0]
                            + enemy.name + fightMessages[1] + damage
                            + fightMessages[2],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                } else {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[4]
                            + enemy.name + fightMessages[5],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                }
                actionFrame++;
                if (actionFrame == 30) {
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                    if (enemy.isAdvancedGhost()) {
                        enemy.health -= damage;
                    }
                    damage = 0;
                }
                break;
        }
    }

    /**
     * Attack with slot 2 on the same 30-frame plan; it hurts only shooter enemies and spends one
     * charge per use, clearing collected at zero.
     */
    private void drawSpecialAttack2(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
                g.drawImage(actionSprites[8], 75, 167, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 3:
            case 4:
            case 5:
                g.drawImage(specFrames[2][0], 80, 75, 0);
                g.drawImage(actionSprites[9], 65, 145, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 6:
            case 7:
            case 8:
                g.drawImage(specFrames[2][1], 80, 75, 0);
                g.drawImage(actionSprites[9], 65, 145, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                if (actionFrame == 8) {
                    if (damage == 0) {
                        damage = player.slots[2].power;
                    }
                    isMoving = true;
                    effectActive = true;
                    if (enemy.isShooter()) {
                        cachedDamage = damage;
                    } else {
                        cachedDamage = 0;
                    }
                }
                break;
            default:
                g.drawImage(actionSprites[0], 25, 125, 0);

                if (enemy.isShooter()) {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[0]
                            + enemy.name + fightMessages[1] + damage
                            + fightMessages[2],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                } else {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[4]
                            + enemy.name + fightMessages[5],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                }
                actionFrame++;
                if (actionFrame == 30) {
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                    player.slots[2].count--;
                    if (player.slots[2].count == 0) {
                        player.slots[2].collected = false;
                    }
                    if (enemy.isShooter()) {
                        enemy.health -= damage;
                    }
                    damage = 0;
                }
                break;
        }
    }

    /**
     * Attack with slot 1 on the same 30-frame plan; it hurts only walker enemies and spends no
     * charge.
     */
    private void drawSpecialAttack1(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
                g.drawImage(actionSprites[2], 90, 170, 0);
                g.drawImage(actionSprites[6], 85, 139, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 3:
            case 4:
            case 5:
                g.drawImage(specFrames[1][0], 93, 76, 0);
                g.drawImage(actionSprites[7], 115, 135, 0);
                g.drawImage(actionSprites[3], 90, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 6:
            case 7:
            case 8:
                g.drawImage(specFrames[1][1], 93, 76, 0);
                g.drawImage(actionSprites[7], 115, 135, 0);
                g.drawImage(actionSprites[3], 90, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                if (actionFrame == 8) {
                    if (damage == 0) {
                        damage = player.slots[1].power;
                    }
                    isMoving = true;
                    effectActive = true;
                    if (enemy.isWalker()) {
                        cachedDamage = damage;
                    } else {
                        cachedDamage = 0;
                    }
                }
                break;
            default:
                g.drawImage(actionSprites[0], 25, 125, 0);

                if (enemy.isWalker()) {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[0]
                            + enemy.name + fightMessages[1] + damage
                            + fightMessages[2],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                } else {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[4]
                            + enemy.name + fightMessages[5],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                }
                actionFrame++;
                if (actionFrame == 30) {
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                    if (enemy.isWalker()) {
                        enemy.health -= damage;
                    }
                    damage = 0;
                }
                break;
        }
    }

    /**
     * Player attack with slot 0. actionFrame 0-8 plays the animation and the strike resolves when
     * actionFrame reaches 8. The result text stays until 20, when the damage is applied and the
     * enemy's turn begins. Only walker enemies take damage; for any other type the floating number
     * shows 0 and enemy.health is unchanged.
     */
    private void drawSpecialAttack0(Graphics g) {
        switch (actionFrame) {
            case 0:
            case 1:
            case 2:
                g.drawImage(actionSprites[2], 90, 170, 0);
                g.drawImage(actionSprites[4], 78, 117, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                actionFrame++;
                break;
            case 3:
            case 4:
            case 5:
                g.drawImage(actionSprites[5], 117, 116, 0);
                g.drawImage(actionSprites[3], 90, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                g.drawImage(specFrames[0][0], 88, 76, 0);
                actionFrame++;
                break;
            case 6:
            case 7:
            case 8:
                g.drawImage(actionSprites[5], 117, 116, 0);
                g.drawImage(actionSprites[3], 90, 159, 0);
                g.drawImage(actionSprites[0], 25, 125, 0);
                g.drawImage(specFrames[0][1], 88, 76, 0);
                actionFrame++;
                if (actionFrame == 8) {
                    if (damage == 0) {
                        damage = player.slots[0].power;
                    }
                    isMoving = true;
                    effectActive = true;
                    if (enemy.isWalker()) {
                        cachedDamage = damage;
                    } else {
                        cachedDamage = 0;
                    }
                }
                break;
            default:
                g.drawImage(actionSprites[0], 25, 125, 0);

                if (enemy.isWalker()) {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[0]
                            + enemy.name + fightMessages[1] + damage
                            + fightMessages[2],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                } else {
                    TextRenderer.draw(g, TextRenderer.wrap(fightMessages[4]
                            + enemy.name + fightMessages[5],
                            TextRenderer.font, 120),
                            TextRenderer.font, 95, 270, 15, 40, 0,
                            0xffffff);
                }
                // Ending at 20 means phase is 1 while the number's count is still at 12, so
                // drawHitEffect finishes its last frames in the phase 1 branch without drawing.
                actionFrame++;
                if (actionFrame == 20) {
                    actionFrame = 0;
                    action = 0;
                    phase = 1;
                    subPhase = 1;
                    if (enemy.isWalker()) {
                        enemy.health -= damage;
                    }
                    damage = 0;
                }
                break;
        }
    }

    // </editor-fold>
    private void drawIdle(Graphics g) {
        // Standing player sprite; idleX is the only x the enemy-hit shake changes.
        g.drawImage(actionSprites[0], idleX, 125, 0);
    }

    /**
     * Shows 3 of the 5 icons in each of 2 rows; menuScroll shifts both rows together, so with
     * menuScroll 2 the bottom row shows icons 7, 8 and 9. The cursor is drawn last over cell
     * menuCol, menuRow.
     */
    private void drawItemGrid(Graphics g) {
        drawArrows(g);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                g.drawImage(itemImages[j + menuScroll + i * 5], gridX + j * 34,
                        gridY + i * 34, 0);
            }
        }
        g.drawImage(selectImage, gridX + menuCol * 34, gridY + menuRow * 34,
                0);
    }

    // Swaps in the alternate icon (entries 10-16) for items that cannot be used.
    private void swapItemImages() {
        // Pairs exchanged: slot 1 icon 6 with 13, slot 2 7/14, slot 3 8/15, slot 4 9/16, slot 5
        // 0/10, slot 7 3/11, slot 8 4/12; slot 0 and the two item-free actions keep theirs. It
        // runs once per load, so icons reflect the slots at the start of the fight.
        if (!player.slots[1].collected) {
            swapImage = itemImages[6];
            itemImages[6] = itemImages[13];
            itemImages[13] = swapImage;
        }
        if (!player.slots[2].collected
                || player.slots[2].count == 0) {
            swapImage = itemImages[7];
            itemImages[7] = itemImages[14];
            itemImages[14] = swapImage;
        }
        if (!player.slots[3].collected) {
            swapImage = itemImages[8];
            itemImages[8] = itemImages[15];
            itemImages[15] = swapImage;
        }
        if (!player.slots[4].collected
                || player.slots[4].count == 0) {
            swapImage = itemImages[9];
            itemImages[9] = itemImages[16];
            itemImages[16] = swapImage;
        }
        if (!player.slots[5].collected) {
            swapImage = itemImages[0];
            itemImages[0] = itemImages[10];
            itemImages[10] = swapImage;
        }
        if (!player.slots[7].collected
                || player.slots[7].count == 0) {
            swapImage = itemImages[3];
            itemImages[3] = itemImages[11];
            itemImages[11] = swapImage;
        }
        if (!player.slots[8].collected
                || player.slots[8].count == 0) {
            swapImage = itemImages[4];
            itemImages[4] = itemImages[12];
            itemImages[12] = swapImage;
        }
    }

    /**
     * The left arrow shows while columns are hidden on the left (menuScroll above 0), the right
     * one while columns are hidden on the right (below 2).
     */
    private void drawArrows(Graphics g) {
        if (menuScroll > 0) {
            g.drawImage(arrowImage, arrowX, arrowY, 0);
        }

        if (menuScroll < 2) {
            g.drawImage(arrowFlipped, arrowX + 120, arrowY, 0);
        }
    }

    private void drawPlayerHpBar(Graphics g) {
        // The frame is drawn first so the fill slices land inside it.
        g.drawImage(hpFrame, hpBarX, hpBarY, 0);
        if (player.health > 0) {
            // Each health point is 4 one-pixel slices inside the frame, starting one pixel in,
            // so 12 points fill 48 pixels.
            for (int i = 0; i < player.health; i++) {
                for (int j = 0; j < 4; j++) {
                    g.drawImage(hpBlock, hpBarX + 1 + j + i * 4, hpBarY + 2, 0);
                }
            }
        }
    }

    private void drawPlayerPortrait(Graphics g) {
        // Health 9-12 uses frame 0, 5-8 frame 1 and 1-4 frame 2. At 0 or below, or above 12, no
        // portrait is drawn.
        switch (player.health) {
            case 1:
            case 2:
            case 3:
            case 4:
                g.drawImage(player.portraits[2], portraitX, portraitY, 0);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                g.drawImage(player.portraits[1], portraitX, portraitY, 0);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                g.drawImage(player.portraits[0], portraitX, portraitY, 0);
                break;
        }
    }

    /**
     * Loading screen shown while initStage runs, on the 240x320 display. The banner's middle
     * sits on y 160 between the two nested outlines.
     */
    private void drawScrollBanner(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        for (int i = 0; i < 2; i++) {
            g.drawRect(5 - i, 155 + i, 240 - 2 * (5 - i), 2 * (5 - i));
        }
        g.drawImage(scrollBanner, scrollX, 160, Graphics.VCENTER | Graphics.LEFT);
        // Moves 15 pixels per frame and restarts at 5 once the banner would pass the right edge;
        // with scrollWidth 100 it is drawn at 5, 20, ... 140 and then restarts.
        scrollX += 15;
        if (scrollX > 240 - scrollWidth) {
            scrollX = 5;
        }
    }

    // Loads the battle resources over several frames.
    private void initStage(Graphics g) {
        // One step per paint keeps the banner moving between loads. Order matters: step 1 sets
        // player before the icons consult its slots, step 2 sets enemy and its positions, and
        // loaded becomes true only after step 3 because the fight drawing needs all of them.
        switch (initStep) {
            case 0:
                loadStageImages();
                linkStageRefs();
                initStep++;
                break;
            case 1:
                loadActionImages();
                initStep++;
                break;
            case 2:
                loadEnemyImages();
                initStep++;
                break;
            case 3:
                loadSpecResources();
                loaded = true;
                initStep = 0;
                break;
        }
    }

    private void loadSpecResources() {
        loadSpecPlayerImages();
    }

    /**
     * Loads one sheet per attack and cuts two frames side by side, reloading the sheet for each
     * frame. Rows 0-1 are 108x106, row 2 80x81, rows 3-4 94x85. A load error leaves the remaining
     * entries null.
     */
    private void loadSpecPlayerImages() {
        specFrames = new Image[5][2];
        try {
            for (int i = 0; i < specFrames.length; i++) {
                for (int j = 0; j < specFrames[i].length; j++) {
                    switch (i) {
                        case 0:
                            tempImage = Image.createImage("/spec_player/tx.png");
                            specFrames[i][j] = Image.createImage(tempImage,
                                    j * 108,
                                    0, 108, 106, Sprite.TRANS_NONE);
                            break;
                        case 1:
                            tempImage = Image.createImage("/spec_player/tq.png");
                            specFrames[i][j] = Image.createImage(tempImage,
                                    j * 108,
                                    0, 108, 106, Sprite.TRANS_NONE);
                            break;
                        case 2:
                            tempImage = Image.createImage("/spec_player/xj.png");
                            specFrames[i][j] = Image.createImage(tempImage,
                                    j * 80,
                                    0, 80, 81, Sprite.TRANS_NONE);
                            break;
                        case 3:
                            tempImage = Image.createImage("/spec_player/hf.png");
                            specFrames[i][j] = Image.createImage(tempImage,
                                    j * 94,
                                    0, 94, 85, Sprite.TRANS_NONE);
                            break;
                        case 4:
                            tempImage = Image.createImage("/spec_player/lf.png");
                            specFrames[i][j] = Image.createImage(tempImage,
                                    j * 94,
                                    0, 94, 85, Sprite.TRANS_NONE);
                    }
                }
            }
        } catch (IOException ex) {
        }
    }

    private void loadEnemyImages() {
        // In a room battle the enemy comes from room.effect. drawEnemyAttack compares it against
        // game.enemies to choose the state it leaves with.
        if (!game.roomBattle) {
            enemy = game.enemies[game.enemyIndex];
        } else {
            enemy = game.room.effect;
        }
        // Types share sheets: 0 with 5, 1 with 6, 3 with 7, while 2 and 4 have their own. Each
        // sheet holds two frames side by side; for type 4 the second frame starts at x 52.
        try {
            switch (enemy.type) {
                case 0:
                case 5:
                    tempImage = Image.createImage("/spec_enemy/js.png");
                    enemyFrames = new Image[2];
                    for (int i = 0; i < enemyFrames.length; i++) {
                        enemyFrames[i] = Image.createImage(tempImage,
                                i * 120, 0, 120, 119, Sprite.TRANS_NONE);
                    }
                    break;
                case 1:
                case 6:
                    tempImage = Image.createImage("/spec_enemy/yl.png");
                    enemyFrames = new Image[2];
                    for (int i = 0; i < enemyFrames.length; i++) {
                        enemyFrames[i] = Image.createImage(tempImage,
                                i * 107, 0, 107, 108, Sprite.TRANS_NONE);
                    }
                    break;
                case 2:
                    tempImage = Image.createImage("/spec_enemy/sg.png");
                    enemyFrames = new Image[2];
                    for (int i = 0; i < enemyFrames.length; i++) {
                        enemyFrames[i] = Image.createImage(tempImage,
                                i * 108, 0, 108, 106, Sprite.TRANS_NONE);
                    }
                    break;
                case 3:
                case 7:
                    tempImage = Image.createImage("/spec_enemy/sgg.png");
                    enemyFrames = new Image[2];
                    for (int i = 0; i < enemyFrames.length; i++) {
                        enemyFrames[i] = Image.createImage(tempImage, i * 65,
                                0, 65, 78, Sprite.TRANS_NONE);
                    }
                    break;
                case 4:
                    tempImage = Image.createImage("/spec_enemy/wrg.png");
                    enemyFrames = new Image[2];
                    for (int i = 0; i < enemyFrames.length; i++) {
                        enemyFrames[i] = Image.createImage(tempImage,
                                i * 52, 0, 52, 40, Sprite.TRANS_NONE);
                    }
                    break;
            }
        } catch (IOException ex) {
            System.out.println("加载战斗场景怪物图片资源出错");
        }
        // Only the two cut frames are kept.
        tempImage = null;
        setEnemyPositions();
    }

    /**
     * Per-type positions for the body frame (spriteX, spriteY) and the attack overlay (enemyX,
     * enemyY); a type outside 0-7 keeps the previous values. The health-bar anchor is the same for
     * all.
     */
    private void setEnemyPositions() {
        switch (enemy.type) {
            case 0:
                spriteX = 88;
                spriteY = 73;
                enemyX = 48;
                enemyY = 66;
                break;
            case 1:
                spriteX = 69;
                spriteY = 58;
                enemyX = 67;
                enemyY = 55;
                break;
            case 2:
                spriteX = 85;
                spriteY = 90;
                enemyX = 64;
                enemyY = 82;
                break;
            case 3:
                spriteX = 96;
                spriteY = 42;
                enemyX = 78;
                enemyY = 102;
                break;
            case 4:
                spriteX = 64;
                spriteY = 72;
                enemyX = 72;
                enemyY = 91;
                break;
            case 5:
                spriteX = 90;
                spriteY = 61;
                enemyX = 48;
                enemyY = 66;
                break;
            case 6:
                spriteX = 80;
                spriteY = 50;
                enemyX = 70;
                enemyY = 20;
                break;
            case 7:
                spriteX = 70;
                spriteY = 65;
                enemyX = 91;
                enemyY = 103;
                break;

        }
        enemyPanelX = 120;
        enemyPanelY = 40;
    }

    /**
     * Runs as loading step 1. player is assigned first because swapItemImages, reached through
     * loadItemImages, reads player.slots. Positions and texts are set after the try block, so they
     * exist even if an image fails to load.
     */
    private void loadActionImages() {
        player = game.player;
        try {
            actionSheet = Image.createImage("/fight/playerAction.png");
            actionSprites = new Image[12];
            for (int i = 0; i < actionSprites.length; i++) {
                switch (i) {
                    case 0:
                        actionSprites[i] = Image.createImage(actionSheet, 0, 0,
                                73, 64, Sprite.TRANS_NONE);
                        break;
                    case 1:
                        actionSprites[i] = Image.createImage(actionSheet, 73, 8,
                                73, 58, Sprite.TRANS_NONE);
                        break;
                    case 2:
                        actionSprites[i] = Image.createImage(actionSheet, 146, 0,
                                16, 19, Sprite.TRANS_NONE);
                        break;
                    case 3:
                        actionSprites[i] = Image.createImage(actionSheet, 146, 19,
                                42, 30, Sprite.TRANS_NONE);
                        break;
                    case 4:
                        actionSprites[i] = Image.createImage(actionSheet, 0, 64,
                                24, 63, Sprite.TRANS_NONE);
                        break;
                    case 5:
                        actionSprites[i] = Image.createImage(actionSheet, 24, 64,
                                38, 56,
                                Sprite.TRANS_NONE);
                        break;
                    case 6:
                        actionSprites[i] = Image.createImage(actionSheet, 62, 64,
                                16, 41,
                                Sprite.TRANS_NONE);
                        break;
                    case 7:
                        actionSprites[i] = Image.createImage(actionSheet, 78, 64,
                                30, 38,
                                Sprite.TRANS_NONE);
                        break;
                    case 8:
                        actionSprites[i] = Image.createImage(actionSheet, 108, 64,
                                34, 21,
                                Sprite.TRANS_NONE);
                        break;
                    case 9:
                        actionSprites[i] = Image.createImage(actionSheet, 146, 49,
                                36, 43,
                                Sprite.TRANS_NONE);
                        break;
                    case 10:
                        actionSprites[i] = Image.createImage(actionSheet, 108, 91,
                                36, 38,
                                Sprite.TRANS_NONE);
                        break;
                    case 11:
                        actionSprites[i] = Image.createImage(actionSheet, 144, 91,
                                36, 38,
                                Sprite.TRANS_NONE);
                        break;

                }
            }
            // A single 1x7 column, drawn repeatedly to fill both health bars.
            hpBlock = Image.createImage(Image.createImage("/fight/hpTiao.png"),
                    0,
                    0, 1, 7, Sprite.TRANS_NONE);
            hpFrame = Image.createImage("/fight/hpRect.png");
            arrowImage = Image.createImage("/fight/jiantou.png");
            arrowFlipped = Image.createImage(arrowImage, 0, 0, 4, 7,
                    Sprite.TRANS_MIRROR);


            loadItemImages();
            selectImage = Image.createImage("/fight/di_choose.png");


        } catch (IOException ex) {
        }
        portraitX = 30;
        portraitY = 210;
        hpBarX = 29;
        hpBarY = 268;
        arrowX = 95;
        arrowY = 230;
        gridX = 110;
        gridY = 200;
        itemNames = buildItemNames();
        enemyAttackMessages = buildEnemyMessages();
        woundStates = buildWoundStates();
        fightMessages = buildPlayerMessages();
        healMessages = buildHealMessages();
        itemSheet = null;
        actionSheet = null;
    }

    /**
     * Cuts 17 icons of 30x27 from daoju.png. Icons 0-9 are the menu cells in row order; 10-16 are
     * alternates that swapItemImages exchanges for slots unavailable at load time.
     */
    private void loadItemImages() throws IOException {

        itemSheet = Image.createImage("/fight/daoju.png");
        itemImages = new Image[17];
        for (int i = 0; i < itemImages.length; i++) {
            switch (i) {
                case 0:
                    itemImages[i] = Image.createImage(itemSheet, 90, 0,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 1:
                    itemImages[i] = Image.createImage(itemSheet, 120, 0,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 2:
                    itemImages[i] = Image.createImage(itemSheet, 150, 0,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 3:
                    itemImages[i] = Image.createImage(itemSheet, 180, 27,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 4:
                    itemImages[i] = Image.createImage(itemSheet, 210, 27,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 5:
                    itemImages[i] = Image.createImage(itemSheet, 0, 27,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 6:
                    itemImages[i] = Image.createImage(itemSheet, 30, 27,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 7:
                    itemImages[i] = Image.createImage(itemSheet, 60, 27,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 8:
                    itemImages[i] = Image.createImage(itemSheet, 90, 27,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 9:
                    itemImages[i] = Image.createImage(itemSheet, 120, 27,
                            30, 27, Sprite.TRANS_NONE);

                    break;
                case 10:
                    itemImages[i] = Image.createImage(itemSheet, 90, 54,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 11:
                    itemImages[i] = Image.createImage(itemSheet, 180, 81,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 12:
                    itemImages[i] = Image.createImage(itemSheet, 210, 81,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 13:
                    itemImages[i] = Image.createImage(itemSheet, 30, 81,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 14:
                    itemImages[i] = Image.createImage(itemSheet, 60, 81,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 15:
                    itemImages[i] = Image.createImage(itemSheet, 90, 81,
                            30, 27, Sprite.TRANS_NONE);
                    break;
                case 16:
                    itemImages[i] = Image.createImage(itemSheet, 120, 81,
                            30, 27, Sprite.TRANS_NONE);

            }
        }
        swapItemImages();
    }

    /**
     * Must run before drawScrollBanner first draws; initStage does this in its first step.
     */
    private void linkStageRefs() {
        scrollBanner = game.scrollImage;
        scrollWidth = game.scrollWidth;
    }

    /**
     * topBg at the top, midBg directly below it, bottomBg anchored to the bottom of the 320-pixel
     * screen, then the smoke and, while the menu is open, the highlighted label.
     */
    private void drawBackground(Graphics g) {
        g.drawImage(topBg, 0, 0, 0);
        g.drawImage(midBg, 0, topBg.getHeight(), 0);
        g.drawImage(bottomBg, 0, 320, Graphics.LEFT | Graphics.BOTTOM);

        g.drawImage(smokeImage, 85, 270, 0);
        drawMenuText(g);
    }

    private void drawMenuText(Graphics g) {
        // The label shows only on the player's turn with no action running, the same condition
        // under which confirmMenu accepts input.
        if (phase == 0 && action == 0) {
            drawMenuLabel(g);
        }
    }

    private void drawMenuLabel(Graphics g) {
        g.setColor(0xffffff);
        // Same index as drawItemGrid, so the label matches the cursor: row 1, column 2, scroll 1
        // gives index 8, "Still-talisman".
        g.drawString(itemNames[menuRow * 5 + menuCol + menuScroll], 95, 280, 0);
    }

    public final void onKeyPressed(int keyCode) {
        // Entry point for key codes; everything is handled in handleKey.
        handleKey(keyCode);
    }

    private void handleKey(int key) {
        // Key 12 confirms, 8 and 9 move left and right, 6 and 7 up and down. Moving past the first
        // or third visible column scrolls instead, clamped to 0-2, so menuCol + menuScroll stays
        // in 0-4. Movement is accepted in any phase; only confirmation is gated.
        switch (key) {
            case 12:
                confirmMenu();
                break;

            case 8:
                if (menuCol > 0) {
                    menuCol--;
                } else {
                    menuScroll--;
                    if (menuScroll < 0) {
                        menuScroll = 0;
                    }
                }
                break;
            case 9:
                if (menuCol < 2) {
                    menuCol++;
                } else {
                    menuScroll++;
                    if (menuScroll > 2) {
                        menuScroll = 2;
                    }
                }
                break;
            case 6: // up
                if (menuRow > 0) {
                    menuRow--;
                }
                break;
            case 7:
                // There are only two rows, so down works only from row 0.
                if (menuRow == 0) {
                    menuRow++;
                }
                break;
        }
    }

    /**
     * Starts an action only on the player's turn with nothing running. Row 1 columns map to
     * attacks 1-5 with slots 0-4, and slots 2 and 4 also need a positive count. Row 0 maps to slot
     * 5's action, begging, escape and the two heals, which need their slot collected, ready and,
     * for heals, a positive count. A cell failing its check is ignored.
     */
    private void confirmMenu() {
        if (phase == 0 && action == 0) {
            if (actionFrame != 0) {
                return;
            }
            if (menuRow == 1) {
                switch (menuCol + menuScroll) {
                    case 0:
                        if (player.slots[0].collected) {
                            action = 1;
                            actionFrame = 0;
                        }
                        break;
                    case 1:
                        if (player.slots[1].collected) {
                            action = 2;
                            actionFrame = 0;
                        }
                        break;
                    case 2:
                        if (player.slots[2].collected
                                && player.slots[2].count > 0) {
                            action = 3;
                            actionFrame = 0;
                        }
                        break;
                    case 3:
                        if (player.slots[3].collected) {
                            action = 4;
                            actionFrame = 0;
                        }
                        break;
                    case 4:
                        if (player.slots[4].collected
                                && player.slots[4].count > 0) {
                            action = 5;
                            actionFrame = 0;
                        }
                        break;
                }
            } else {
                switch (menuCol + menuScroll) {
                    case 0:
                        if (player.slots[5].collected
                                && player.slots[5].ready) {
                            action = 6;
                            actionFrame = 0;
                        }
                        break;
                    case 1:
                        // Begging and escape need no item.
                        action = 9;
                        actionFrame = 0;
                        break;
                    case 2:
                        action = 10;
                        actionFrame = 0;
                        break;
                    case 3:
                        if (player.slots[7].collected
                                && player.slots[7].ready
                                && player.slots[7].count > 0) {
                            action = 7;
                            actionFrame = 0;
                        }
                        break;
                    case 4:
                        if (player.slots[8].collected
                                && player.slots[8].ready
                                && player.slots[8].count > 0) {
                            action = 8;
                            actionFrame = 0;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Labels in icon order: 0-4 are row 0 and 5-9 row 1, matching the mapping in confirmMenu.
     */
    public final String[] buildItemNames() {
        String[] names = new String[10];
        for (int i = 0; i < names.length; i++) {
            switch (i) {
                case 0:
                    names[i] = "Hammer";
                    break;
                case 1:
                    names[i] = "Begging";
                    break;
                case 2:
                    names[i] = "Run away!";
                    break;
                case 3:
                    names[i] = "First Aid Sprays";
                    break;
                case 4:
                    names[i] = "Medikit";
                    break;
                case 5:
                    names[i] = "Crowbar";
                    break;
                case 6:
                    names[i] = "Iron Pickaxe";
                    break;
                case 7:
                    names[i] = "Exorcist Camera";
                    break;
                case 8:
                    names[i] = "Still-talisman";
                    break;
                case 9:
                    names[i] = "Kill-talisman";
            }
        }
        return names;
    }

    /**
     * Hit text is [0] + name + [1] + damage + [2]; miss text is [4] + name + [5]. Callers join the
     * pieces without separators and TextRenderer.wrap breaks them at 120 pixels.
     */
    public final String[] buildPlayerMessages() {
        String[] messages = new String[6];
        for (int i = 0; i < messages.length; i++) {
            switch (i) {
                case 0:
                    messages[i] = "You hit the";
                    break;
                case 1:
                    messages[i] = "And you had caused";
                    break;
                case 2:
                    messages[i] = "damage points";
                    break;
                case 3:
                    messages[i] = "You did not hit the";
                    break;
                case 4:
                    messages[i] = "  ";
                    break;
                case 5:
                    messages[i] = "did not attached";
            }
        }
        return messages;
    }

    /**
     * Hit text is name + [0] + damage + [1]; miss text is name + [2].
     */
    public final String[] buildEnemyMessages() {
        String[] messages = new String[3];
        for (int i = 0; i < messages.length; i++) {
            switch (i) {
                case 0:
                    messages[i] = "You got hit and damaged";
                    break;
                case 1:
                    messages[i] = "damage points";
                    break;
                case 2:
                    messages[i] = "You did not get hit.";
            }
        }
        return messages;
    }

    public final String[] buildWoundStates() {
        // Entries 0-3 follow the enemy.health thresholds in drawEnemyAttack; entry 4 is shown once
        // enemy.health reaches 0.
        String[] states = new String[5];
        for (int i = 0; i < states.length; i++) {
            switch (i) {
                case 0:
                    states[i] = "seems not wounded.";
                    break;
                case 1:
                    states[i] = "seems slightly wounded";
                    break;
                case 2:
                    states[i] = "seems wounded badly";
                    break;
                case 3:
                    states[i] = "seems dying";
                    break;
                case 4:
                    states[i] = "Dead";
            }
        }
        return states;
    }

    /**
     * [0] for the slot-7 heal, [1] for the medikit, [2] for either when health is already full.
     */
    public final String[] buildHealMessages() {
        String[] messages = new String[3];
        for (int i = 0; i < messages.length; i++) {
            switch (i) {
                case 0:
                    messages[i] = "You feel better.";
                    break;
                case 1:
                    messages[i] = "You got your strength back.";
                    break;
                case 2:
                    messages[i] = "Now it is not needed.";
            }
        }
        return messages;
    }
}
