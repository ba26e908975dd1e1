/*
 * Builds and runs one room of the game. The constructor picks a background by roomId and may spawn
 * a Monster effect or an Npc, based on the shared player progress and random rolls; it then places
 * the player sprite at a fixed start. Each frame, render draws the background, NPC, effect, player
 * with its info icon and any open dialog, in that order, so later layers cover earlier ones.
 * keyPressed routes keys by roomId, which doubles as a mode: -1 waits for a key that closes a
 * hint, -2 passes keys to the NPC's dialog, and a room id moves the player in 4-pixel steps or
 * acts on the first matching zone. Actions write to the shared GameEngine and its player
 * (inventory slots, progress, flags, state), which is how the room starts a battle or leaves
 * through a door.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds all per-room state as public fields. Each instance starts from Java defaults, so effectX
 * and effectY, for example, are 0 until spawnEffect sets them.
 */
public final class RoomScene {

    /**
     * Last direction key: 3 up, 4 down, 1 left, 2 right. handleKeyAction sets it even when the
     * move is blocked, and it stays -1 until the first direction key.
     */
    public int facing = -1;
    /**
     * Left edge and vertical centre of the background image. resetPosition sets them to 0 and 160,
     * and nothing here changes them afterwards.
     */
    public int sceneX;
    public int sceneY;
    /**
     * Read from sceneImage in updateSceneSize and combined with sceneX and sceneY to form the
     * movement bounds.
     */
    public int sceneHeight;
    public int sceneWidth;
    /**
     * Top-left of the player sprite on screen, drawn with anchor 0 (top-left) and tested against
     * each zone rectangle.
     */
    public int playerX;
    public int playerY;
    /**
     * Width of playerImage, also used as the vertical margin in the downward bound and to place
     * the info icon.
     */
    public int playerWidth;
    /**
     * Top-left of the Npc body sprite, set when applyRoomState creates the Npc.
     */
    public int npcX;
    public int npcY;
    /**
     * Top-left of npcBodyImage, a second sprite that is loaded only when progress is 4 while room
     * 13 loads.
     */
    public int npcBodyX;
    public int npcBodyY;
    // -1 while a hint dialog is shown, -2 while an NPC conversation has the keys
    public int roomId;
    /**
     * Room id that keyPressed restores when a hint closes. It is also saved before a conversation
     * begins.
     */
    public int previousMode;
    /**
     * GameEngine.previousState captured when a battle starts. openDoor uses it as the exit state
     * when previousState is 10 or more.
     */
    public int savedState;
    /**
     * Scroll step for the body message. It stays 0 until examineBody first runs.
     */
    public int messageOffset;
    /**
     * Top-left where effectFrame is drawn, set by spawnEffect.
     */
    public int effectY;
    public int effectX;
    /**
     * True while dialog is on screen. drawDialog drops the dialog reference on the first frame
     * after this turns false.
     */
    public boolean dialogActive;

    public GameEngine game;
    public Image sceneImage;
    public Image groundImage;
    public Image playerImage;
    public Image infoImage;
    /**
     * Cached width of infoImage, used to place the icon left or right of the player.
     */
    public int infoWidth;
    /**
     * Monster spawned by the room's loader. While it is non-null, the action key goes to it
     * instead of to the zones.
     */
    public Monster effect;
    /**
     * First walk frame of effect, the only frame this class draws.
     */
    public Image effectFrame;
    /**
     * Null unless applyRoomState created it; both NPC zone checks require it to be non-null.
     */
    public Npc npc;
    public Image npcBodyImage;
    /**
     * Current hint or message. Each pickup or hint replaces it with a new TextBlock.
     */
    public TextBlock dialog;
    /**
     * Battle screen built here on the action key and also handed to game.battleScreen.
     */
    public BattleScreen battleScreen;

    /**
     * Order matters here. loadRoom reads progress and may change it before anything else runs, and
     * its updateSceneSize needs playerImage, so every room loader calls loadPlayerImages. The
     * camera refill runs last, so entering rooms 2, 4, 9, 13, 19 or 22 with the camera collected
     * tops its count up to maxCount.
     */
    public RoomScene(GameEngine game, int roomId) {
        this.roomId = roomId;
        this.game = game;
        loadRoom();
        loadInfoImage();
        resetPosition();
        if (this.game.player.slots[2].collected) {
           applyCameraUpgrade();
        }
    }

    /**
     * The listed cases fall through into an empty default, so any other room leaves the camera
     * count as it is.
     */
    private void applyCameraUpgrade() {
       switch (roomId) {
           case 2:
           case 4:
           case 9:
           case 13:
           case 19:
           case 22:
              game.player.slots[2].count = game.player.slots[2].maxCount;
           default:
       }
    }

    /**
     * Loads the icon drawn beside the player while the player stands in any zone; only its width
     * is kept.
     */
    private void loadInfoImage() {
       try {
          infoImage = Image.createImage("/cl/info.png");
       } catch (IOException e) {
          System.out.println("no ok");
       }

       infoWidth = infoImage.getWidth();
       infoImage.getHeight();
    }

    /**
     * sceneY is the scene's vertical centre, because drawScene anchors with VCENTER|LEFT. The
     * player starts at (120,160). Moves are 4 pixels, so playerX and playerY stay multiples of 4.
     * The zone bounds are multiples of 4 as well.
     */
    private void resetPosition() {
        sceneX = 0;
        sceneY = 160;
        playerX = 120;
        playerY = 160;
    }

    /**
     * Picks the loader for roomId 1 to 22. Any other id matches no case, so only updateSceneSize
     * runs.
     */
    private void loadRoom() {
        switch (roomId) {
            case 1:
                loadCenterScene();
                break;
            case 2:
                loadJzys1Scene();
                break;
            case 3:
                loadJzys2Scene();
                break;
            case 4:
                loadJwcScene();
                break;
            case 5:
                loadXzsScene();
                break;
            case 6:
                loadBjsScene();
                break;
            case 7:
                loadCs1Scene();
                break;
            case 8:
                loadCs2Scene();
                break;
            case 9:
                loadHwzxScene();
                break;
            case 10:
                loadHxjsScene();
                break;
            case 11:
                loadMsjsScene();
                break;
            case 12:
                loadSwjsScene();
                break;
            case 13:
                loadWljsScene();
                break;
            case 14:
                loadYyjsScene();
                break;
            case 15:
                loadXsjs1Scene();
                break;
            case 16:
                loadXsjs2Scene();
                break;
            case 17:
                loadXsjs3Scene();
                break;
            case 18:
                loadCws1Scene();
                break;
            case 19:
                loadCws2Scene();
                break;
            case 20:
                loadCws3Scene();
                break;
            case 21:
                loadGsfScene();
                break;
            case 22:
                loadPdsScene();
                break;
        }

        // Runs after the loader, so the scene and player images it measures are already set.
        updateSceneSize();
    }

    /**
     * Room 22 spawns effect 2 only after its engine has been started, as rooms 7 and 8 do.
     */
    private void loadPdsScene() {
       try {
          sceneImage = Image.createImage("/cl/pds.png");
          if (game.player.engineStarted) {
             spawnEffect(2);
          }

          loadPlayerImages();
       } catch (IOException e) {
          System.out.println("加载教室内场景出错");
       }

    }

    private void loadGsfScene() {
       try {
          sceneImage = Image.createImage("/cl/gsf.png");
          loadPlayerImages();
       } catch (IOException e) {
          System.out.println("加载教室内场景出错");
       }

    }

    private void loadCws3Scene() {
        try {
            sceneImage = Image.createImage("/cl/cws3.png");
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadCws2Scene() {
        try {
            sceneImage = Image.createImage("/cl/cws2.png");
            int roll = (game.random.nextInt() >>> 1) % 100;
            playerWidth = roll;
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadCws1Scene() {
        try {
            sceneImage = Image.createImage("/cl/cws1.png");
            spawnEffect(0);
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadXsjs3Scene() {
        try {
            sceneImage = Image.createImage("/cl/xsjs3.png");
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    /**
     * Every room uses the same ground strip and player sprite. This call has its own try, so a
     * failure here is reported separately from the scene image.
     */
    private void loadPlayerImages() {
        try {
            groundImage = Image.createImage("/cl/by.png");
            playerImage = Image.createImage("/cl/fdj.png");
        } catch (IOException e) {
            System.out.println("加载player img 出错");
        }
    }

    private void updateSceneSize() {
        sceneHeight = sceneImage.getHeight();
        sceneWidth = sceneImage.getWidth();
        playerWidth = playerImage.getWidth();
        playerImage.getHeight();
    }

    private void loadXsjs2Scene() {
        try {
            sceneImage = Image.createImage("/cl/xsjs2.png");
            // The unsigned shift clears the sign bit, so the value is 0 or more and % 100 gives 0
            // to 99; 50 of those 100 values spawn the effect. For nextInt() = -1 the shift gives
            // 2147483647, % 100 gives 47, and the effect spawns.
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                spawnEffect(0);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadXsjs1Scene() {
        try {
            sceneImage = Image.createImage("/cl/xsjs1.png");
            // The same 0 to 99 roll as in loadXsjs2Scene, with the same even chance for effect 0.
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                spawnEffect(0);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadYyjsScene() {
        try {
            sceneImage = Image.createImage("/cl/yyjs.png");
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadWljsScene() {
        try {
            sceneImage = Image.createImage("/cl/wljs.png");
            // Up to 4, progress 2 is the only value that skips the NPC; values above 4 skip it as
            // well.
            if (game.player.progress < 2 || game.player.progress == 3 || game.player.progress == 4) {
                applyRoomState(1);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    /**
     * First adjusts progress for the room being loaded, then spawns the NPC of npcType if the
     * adjusted progress allows it, so the room switch must run before the npcType switch. Trace
     * for room 13 at progress 3: the room switch leaves it at 3 because it is not below 3, case 1
     * raises it to 4, creates the Npc and loads the extra body sprite.
     */
    private void applyRoomState(int npcType) {
       switch (roomId) {
           case 4:
              // Room 4: progress 1 becomes 3, which is the value case 2 below needs to create its
              // Npc.
              if (game.player.progress == 1) {
                 game.player.progress = 3;
              }
              break;
           case 13:
              // Room 13 below progress 3 resets to 0, or to 1 once the slot 6 item is collected,
              // so a visit before that item starts from 0.
              if (game.player.progress < 3) {
                 if (!game.player.slots[6].collected) {
                    game.player.progress = 0;
                 } else {
                    game.player.progress = 1;
                 }
              }
              break;
           default:
       }

       switch (npcType) {
           case 1:
              if (game.player.progress == 0 || game.player.progress == 1
                      || game.player.progress == 3 || game.player.progress == 4) {
                 // Entering with progress 3 moves it to 4 here, so the extra body sprite below is
                 // loaded on that same visit.
                 if (game.player.progress == 3) {
                    game.player.progress = 4;
                 }

                 npc = new Npc(this, npcType);
                 npcX = 180;
                 npcY = 155;
                 if (game.player.progress == 4) {
                    try {
                       Image sheet = Image.createImage("/npc/npcBody.png");
                       // Crops a 32x66 region that starts 37 pixels into the sheet's top row.
                       npcBodyImage = Image.createImage(sheet, 37, 0, 32, 66, Sprite.TRANS_NONE);
                       npcBodyX = 105;
                       npcBodyY = 155;
                    } catch (IOException e) {
                       e.printStackTrace();
                    }
                 }
              }
              break;
           case 2:
              // Only progress 3 creates this Npc, so at other progress values room 4 has no NPC to
              // talk to.
              if (game.player.progress == 3) {
                 npc = new Npc(this, npcType);
                 npcX = 128;
                 npcY = 156;
              }
       }

    }

    private void loadSwjsScene() {
        try {
            sceneImage = Image.createImage("/cl/swjs.png");
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                // Same half-chance roll, here spawning effect type 5.
                spawnEffect(5);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadMsjsScene() {
        try {
            sceneImage = Image.createImage("/cl/msjs.png");
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                spawnEffect(3);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadHxjsScene() {
        try {
            sceneImage = Image.createImage("/cl/hxjs.png");
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                spawnEffect(4);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadHwzxScene() {
        try {
            sceneImage = Image.createImage("/cl/hwzx.png");
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                spawnEffect(1);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadCs2Scene() {
        try {
            sceneImage = Image.createImage("/cl/cs2.png");
            if (game.player.engineStarted) {
                spawnEffect(2);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadCs1Scene() {
        try {
            sceneImage = Image.createImage("/cl/cs1.png");
            if (game.player.engineStarted) {
                spawnEffect(2);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadBjsScene() {
        try {
            sceneImage = Image.createImage("/cl/bjs.png");
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadXzsScene() {
        try {
            sceneImage = Image.createImage("/cl/xzs.png");
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }

    }

    private void loadJwcScene() {
       try {
          sceneImage = Image.createImage("/cl/jwc.png");
          System.out.println("wwwwwwwwwwwwwwwwwwwwww");
          // Progress 1 is raised to 3 inside applyRoomState, so both values end up with the Npc
          // and effect 7 present.
          if (game.player.progress == 1 || game.player.progress == 3) {
             applyRoomState(2);
             spawnEffect(7);
          }

          System.out.println("444444444444444444444444444");
          loadPlayerImages();
       } catch (IOException e) {
          System.out.println("加载教室内场景出错");
       }
    }

    /**
     * Also sets game.hasEffect, which openDoor clears when it leaves to a state below 10. Types 0
     * to 6 sit at (68,124), and type 7 sits 16 pixels lower at (68,140). Any other type keeps the
     * current effectX and effectY.
     */
    private void spawnEffect(int type) {
        effect = new Monster(game, type);
        effectFrame = effect.walkFrames[0];
        game.hasEffect = true;
        switch (type) {
            case 0:
                effectX = 68;
                effectY = 124;
                break;
            case 1:
                effectX = 68;
                effectY = 124;
                break;
            case 2:
                effectX = 68;
                effectY = 124;
                break;
            case 3:
                effectX = 68;
                effectY = 124;
                break;
            case 4:
                effectX = 68;
                effectY = 124;
                break;
            case 5:
                effectX = 68;
                effectY = 124;
                break;
            case 6:
                effectX = 68;
                effectY = 124;
                break;
            case 7:
               effectX = 68;
               effectY = 140;
        }

    }

    private void loadJzys2Scene() {
        try {
            sceneImage = Image.createImage("/cl/jzys2.png");
            int roll = (game.random.nextInt() >>> 1) % 100;
            if (roll < 50) {
                spawnEffect(1);
            }

            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadJzys1Scene() {
        try {
            sceneImage = Image.createImage("/cl/jzys1.png");
            spawnEffect(1);
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    private void loadCenterScene() {
        try {
            sceneImage = Image.createImage("/cl/center.png");
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载教室内场景出错");
        }
    }

    /**
     * Layers are drawn back to front: background, NPC, effect, player with ground strip and info
     * icon, then the dialog on top of everything.
     */
    public final void render(Graphics graphics) {
        System.out.println("index:" + game.player.progress);
        System.out.println("i_cl_id:" + roomId);
        System.out.println("clMain.byt_main_cloor_ID:" + game.previousState);
        System.out.println("i_cur_cl_out:" + savedState);
        System.out.println("clMain.i_cur_floor_index:" + game.state);
        drawScene(graphics);
        drawNpc(graphics);
        drawEffect(graphics);
        drawPlayer(graphics);
        drawDialog(graphics);
        if (effect != null) {
            System.out.println("+++++++++++++++++++" + effect.type);
        }

    }

    private void drawNpc(Graphics graphics) {
       System.out.println("----------------" + game.player.progress);
       if (npc != null) {
          // The type 1 NPC is drawn whenever it exists, plus the body sprite from progress 4 on.
          // Type 2 is drawn only at progress 3. Either NPC's own dialog is drawn only while roomId
          // is -2.
          switch (npc.npcType) {
              case 1:
                 graphics.drawImage(npc.bodyImage, npcX, npcY, 0);
                 System.out.println("???????????????????????");
                 if (roomId == -2) {
                    npc.dialog.draw(graphics);
                 }

                 if (game.player.progress >= 4) {
                    graphics.drawImage(npcBodyImage, npcBodyX, npcBodyY, 0);
                 }
                 break;
              case 2:
                 if (game.player.progress == 3) {
                    graphics.drawImage(npc.bodyImage, npcX, npcY, 0);
                 }

                 if (roomId == -2) {
                    npc.dialog.draw(graphics);
                 }
          }
       }

    }

    private void drawDialog(Graphics graphics) {
       if (dialogActive) {
          dialog.draw(graphics);
       } else if (dialog != null) {
          dialog = null;
       }

    }

    /**
     * An effect whose health has fallen to 0 or below is cleared on the next frame. Until then it
     * still blocks the action key.
     */
    private void drawEffect(Graphics graphics) {
       if (effect != null) {
          if (effect.health > 0) {
             graphics.drawImage(effectFrame, effectX, effectY, 0);
          } else {
             effect = null;
          }
       }

    }

    private void drawPlayer(Graphics graphics) {
       if (roomId != -2) {
          // The ground strip sits on the bottom edge of the 240x320
          // screen. It is hidden during an NPC conversation.
          graphics.drawImage(groundImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
       }

       graphics.drawImage(playerImage, playerX, playerY, 0);
       // The info icon goes to the right of the player unless that would pass the 240-pixel screen
       // edge. With playerWidth 20 and infoWidth 16 the limit is 204, so at playerX 208 the icon
       // is drawn at 192, left of the player.
       if (isInAnyZone()) {
          if (playerX > 240 - playerWidth - infoWidth) {
             graphics.drawImage(infoImage, playerX - infoWidth, playerY, 0);
          } else {
             graphics.drawImage(infoImage, playerX + playerWidth, playerY, 0);
          }
       }

       System.out.println("i_player_x:" + playerX + ", i_player_y" + playerY);
    }

    /**
     * Checks zones in the same order as the action key and stops at the first match. isAtDoor is
     * always called first and can change state: standing in room 4's door at progress 3 raises
     * progress to 4, and room 13's door sets sawCar. Because drawPlayer calls this on every frame,
     * those changes happen without the action key.
     */
    private boolean isInAnyZone() {
       if (isAtDoor()) {
          return true;
       } else if (isAtKey()) {
          return true;
       } else if (isAtPickaxe()) {
          return true;
       } else if (isAtBody()) {
          return true;
       } else if (isAtCamera()) {
          return true;
       } else if (isNearWljsNpc()) {
          return true;
       } else if (isAtTranquilizer()) {
          return true;
       } else if (isAtFirstAidSpray()) {
          return true;
       } else if (isAtMedikit()) {
          return true;
       } else if (isNearJwcNpc()) {
          return true;
       } else if (isAtHammer()) {
          return true;
       } else if (isAtStillTalisman()) {
          return true;
       } else if (isAtKillTalisman()) {
          return true;
       } else if (isAtEngine()) {
          return true;
       } else {
          return false;
       }
    }

    private void drawScene(Graphics graphics) {
        // Clears the full 240x320 screen to black first, so areas the background does not cover
        // show nothing from the previous frame.
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        // The left edge is at sceneX and the middle is at sceneY.
        graphics.drawImage(sceneImage, sceneX, sceneY, Graphics.VCENTER | Graphics.LEFT);
    }

    /**
     * roomId -2 sends every key to the Npc's dialog. roomId -1 closes the hint on any of the five
     * game keys and returns to previousMode. Any other value goes to handleKeyAction.
     */
    public final void keyPressed(int key) {
        switch (roomId) {
            case -2:
                npc.dialog.update(key);
                break;
            case -1:
                switch (key) {
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 12:
                        if (dialogActive) {
                            // Clearing dialogActive lets the next drawDialog drop the dialog, so
                            // the same TextBlock is never shown twice.
                            dialogActive = false;
                            roomId = previousMode;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                handleKeyAction(key);
        }
    }

    private void handleKeyAction(int key) {
        switch (key) {
            case 6:
                facing = 3;
                // Up stops at the image's top edge, sceneY - sceneHeight/2. With sceneHeight 160
                // that edge is 80, so from 160 the player can climb 20 steps.
                if (playerY - 4 >= sceneY - sceneHeight / 2) {
                    playerY -= 4;
                }
                break;
            case 7:
                facing = 4;
                // Down uses playerWidth as the sprite's height margin, plus 10 pixels of slack.
                // With sceneHeight 160 and playerWidth 20 the limit is 160 + 80 - 20 + 10 = 230.
                if (playerY + 4 <= sceneY + sceneHeight / 2 - playerWidth + 10) {
                    playerY += 4;
                }
                break;
            case 8:
                facing = 1;
                // Left stops at the image's left edge, sceneX.
                if (playerX - 4 >= sceneX) {
                    playerX -= 4;
                }
                break;
            case 9:
                facing = 2;
                // Right keeps the sprite inside the image. With sceneWidth 240 and playerWidth 20,
                // playerX can go from 120 to 220 in 25 steps.
                if (playerX + 4 <= sceneX + sceneWidth - playerWidth) {
                    playerX += 4;
                }
                break;
            case 12:
                // A present effect takes the action key before any zone. With health above 0 it
                // starts a battle. With health at or below 0 the key does nothing until drawEffect
                // clears the effect.
                if (effect != null) {
                    if (effect.health > 0) {
                        // Hands control to a new BattleScreen of type 1 by setting game.state to
                        // 20. roomBattle stays true until openDoor clears it.
                        battleScreen = new BattleScreen(game, 1);
                        game.battleScreen = battleScreen;
                        // openDoor falls back to this saved value when previousState is 10 or more.
                        savedState = game.previousState;
                        game.state = 20;
                        game.roomBattle = true;
                        return;
                    }
                    break;
                }

                // Zones are tried in a fixed order and the first match acts, so if two zones
                // overlap the earlier check wins.
                if (isAtDoor()) {
                    openDoor();
                    return;
                }

                if (isAtKey()) {
                    pickUpKey();
                    return;
                }

                if (isAtPickaxe()) {
                    pickUpPickaxe();
                    return;
                }

                if (isAtBody()) {
                    examineBody();
                    return;
                }

                if (isAtCamera()) {
                    pickUpCamera();
                    return;
                }

                if (isNearWljsNpc()) {
                    talkToWljsNpc();
                    return;
                }

                if (isAtTranquilizer()) {
                    pickUpTranquilizer();
                    return;
                }

                if (isAtFirstAidSpray()) {
                    pickUpFirstAidSpray();
                    return;
                }

                if (isAtMedikit()) {
                    pickUpMedikit();
                    return;
                }

                if (isNearJwcNpc()) {
                    talkToJwcNpc();
                    return;
                }

                if (isAtHammer()) {
                    pickUpHammer();
                    return;
                }

                if (isAtStillTalisman()) {
                    pickUpStillTalisman();
                    return;
                }

                if (isAtKillTalisman()) {
                    pickUpKillTalisman();
                    return;
                }

                if (isAtEngine()) {
                    startEngine();
                    return;
                }
        }

    }

    /**
     * Like each pickup, this shows a hint and switches roomId to -1, saving the room in
     * previousMode so keyPressed can restore it.
     */
    private void startEngine() {
        game.player.engineStarted = true;
        dialog = new TextBlock(game, "Hint: Start the engine");
        dialogActive = true;
        previousMode = roomId;
        roomId = -1;
    }

    /**
     * The engine can be started once. engineStarted then makes rooms 7, 8 and 22 spawn effect 2.
     */
    private boolean isAtEngine() {
        if (roomId == 22 && !game.player.engineStarted
                && playerX >= 156 && playerX <= 176
                && playerY >= 128 && playerY <= 140) {
            return true;
        }
        return false;
    }

    /**
     * The first use marks the talisman collected, and later uses refill its count to maxCount. The
     * zone stays open while the count is below maxCount, so a spent talisman can be restocked
     * here.
     */
    private void pickUpKillTalisman() {
       if (!game.player.slots[4].collected) {
          game.player.slots[4].collected = true;
       } else {
          game.player.slots[4].count = game.player.slots[4].maxCount;
       }

       dialog = new TextBlock(game, "Hint: Obtain the Kill-talisman");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    private boolean isAtKillTalisman() {
       // Room 19 has two talisman zones over the same x range, 84 to 112: this one at y 176 to 192
       // and the Still-talisman at 132 to 148.
       if (roomId == 19
               && (!game.player.slots[4].collected
               || game.player.slots[4].count < game.player.slots[4].maxCount)
               && playerX >= 84 && playerX <= 112
               && playerY >= 176 && playerY <= 192) {
          return true;
       }
       return false;
    }

    private void pickUpStillTalisman() {
       if (!game.player.slots[3].collected) {
          game.player.slots[3].collected = true;
       } else {
          game.player.slots[3].count = game.player.slots[3].maxCount;
       }

       dialog = new TextBlock(game, "Hint: Obtain Still-talisman");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    private boolean isAtStillTalisman() {
       if (roomId == 19
               && (!game.player.slots[3].collected
               || game.player.slots[3].count < game.player.slots[3].maxCount)
               && playerX >= 84 && playerX <= 112
               && playerY >= 132 && playerY <= 148) {
          return true;
       }
       return false;
    }

    /**
     * The hammer can be taken once; its zone closes as soon as slot 5 is collected.
     */
    private void pickUpHammer() {
       game.player.slots[5].collected = true;
       dialog = new TextBlock(game, "Hint: Got the hammer");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    private boolean isAtHammer() {
       if (roomId == 18 && !game.player.slots[5].collected
               && playerX >= 40 && playerX <= 60
               && playerY >= 136 && playerY <= 196) {
          return true;
       }
       return false;
    }

    /**
     * Enters conversation mode. From now on keys go to npc.dialog, drawNpc shows it and drawPlayer
     * hides the ground strip.
     */
    private void talkToJwcNpc() {
       previousMode = roomId;
       roomId = -2;
    }

    private boolean isNearJwcNpc() {
       // Present only when applyRoomState created the Npc, which in room 4 needs progress 3.
       if (roomId == 4 && npc != null
               && playerX >= 136 && playerX <= 144
               && playerY >= 160 && playerY <= 172) {
          return true;
       }
       return false;
    }

    private void pickUpMedikit() {
       if (!game.player.slots[8].collected) {
          game.player.slots[8].collected = true;
       } else {
          game.player.slots[8].count = game.player.slots[8].maxCount;
       }

       dialog = new TextBlock(game, "Hint: Got the Medikit");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    private boolean isAtMedikit() {
       // Room 6 stacks three item zones that start at x 32: First Aid at y 128 to 140, Medikit at
       // 156 to 168 and the tranquilizer at 192 to 200.
       if (roomId == 6
               && (!game.player.slots[8].collected
               || game.player.slots[8].count < game.player.slots[8].maxCount)
               && playerX >= 32 && playerX <= 64
               && playerY >= 156 && playerY <= 168) {
          return true;
       }
       return false;
    }

    private void pickUpFirstAidSpray() {
       if (!game.player.slots[7].collected) {
          game.player.slots[7].collected = true;
       } else {
          game.player.slots[7].count = game.player.slots[7].maxCount;
       }

       dialog = new TextBlock(game, "Hint: Got the First Aid Sprays");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    private boolean isAtFirstAidSpray() {
       if (roomId == 6
               && (!game.player.slots[7].collected
               || game.player.slots[7].count < game.player.slots[7].maxCount)
               && playerX >= 32 && playerX <= 64
               && playerY >= 128 && playerY <= 140) {
          return true;
       }
       return false;
    }

    /**
     * Setting progress to 1 changes later room loads: room 13 then keeps 1 instead of resetting to
     * 0, and room 4 raises 1 to 3 and spawns its Npc and effect 7.
     */
    private void pickUpTranquilizer() {
       game.player.slots[6].collected = true;
       dialog = new TextBlock(game, "Hint: Got the transquilizer");
       game.player.progress = 1;
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    private boolean isAtTranquilizer() {
       if (roomId == 6 && !game.player.slots[6].collected
               && playerX >= 32 && playerX <= 48
               && playerY >= 192 && playerY <= 200) {
          return true;
       }
       return false;
    }

    /**
     * Either way the room id is saved and conversation mode -2 begins.
     */
    private void talkToWljsNpc() {
       if (!game.player.slots[6].collected) {
          previousMode = roomId;
          roomId = -2;
       } else {
          previousMode = roomId;
          roomId = -2;
       }
    }

    /**
     * Once the camera is collected, later constructors refill its count in the six rooms listed in
     * applyCameraUpgrade.
     */
    private void pickUpCamera() {
       game.player.slots[2].collected = true;
       dialog = new TextBlock(game, "Hint: Exorcist Camera");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    // Each press scrolls the message by one step until its last lines are shown
    private void examineBody() {
       // messageOffset 0 means the message has not started yet. After that it holds the dialog's
       // lineHeight, which is the scroll step. The scroll only works if it is non-zero. A hint
       // shown since then replaced the dialog and dropped it on closing, so the message restarts.
       if (messageOffset == 0 || dialog == null) {
          dialog = new TextBlock(game, "Even the exorcist is killed. Can’t let the public know about this. Will keep his body in Room 2.");
          messageOffset = dialog.lineHeight;
          dialog.scrollOffset = messageOffset;
       }

       dialogActive = true;
       // Worked example with lineHeight 10 and 5 lines. scrollOffset goes 10, 0, -10, -20, -30 over
       // the presses. At -30, 30/10 = 3 is not below 5-2, so the body is marked examined and hint
       // mode (-1) begins.
       if (dialog.scrollOffset / -messageOffset < dialog.lines.length - 2) {
          dialog.scrollOffset -= messageOffset;
       } else {
          game.player.bodyExamined = true;
          previousMode = roomId;
          roomId = -1;
       }
    }

    private boolean isAtCamera() {
       if (roomId == 5 && !game.player.slots[2].collected
               && playerX >= 80 && playerX <= 100
               && playerY >= 160 && playerY <= 176) {
          return true;
       }
       return false;
    }

    private boolean isAtBody() {
       // The zone closes once bodyExamined is set at the end of the message.
       if (roomId == 5 && !game.player.bodyExamined
               && playerX >= 164 && playerX <= 196
               && playerY >= 132 && playerY <= 160) {
          return true;
       }
       return false;
    }

    private void pickUpPickaxe() {
       game.player.slots[1].collected = true;
       dialog = new TextBlock(game, "Hint: Got the Iron Pickaxe");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
    }

    public final boolean isAtPickaxe() {
       if (roomId == 20 && !game.player.slots[1].collected
               && playerX >= 84 && playerX <= 120
               && playerY >= 172 && playerY <= 196) {
          return true;
       }
       return false;
    }

    private void pickUpKey() {
       game.player.hasKey = true;
       dialog = new TextBlock(game, "Hint: Got the Key.");
       dialogActive = true;
       previousMode = roomId;
       roomId = -1;
       // Puts the player on the map at a fixed start that openDoor later moves from.
       game.player.posX = 100;
       game.player.posY = 100;
    }

    public final boolean isAtKey() {
       if (roomId == 1 && !game.player.hasKey
               && playerX >= 172 && playerX <= 196
               && playerY >= 140 && playerY <= 168) {
          return true;
       }
       return false;
    }

    /**
     * Every door needs the key from room 1. Without it, the locked message is shown through the
     * same hint flow as a pickup, and the player stays in the room.
     */
    private void openDoor() {
       if (game.player.hasKey) {
          // Leaving through a door ends the room battle flag.
          game.roomBattle = false;
          // Values below 10 are used directly as the state, and hasEffect is cleared. Larger values
          // use the state saved when the last battle began.
          if (game.previousState < 10) {
             game.state = game.previousState;
             if (game.hasEffect) {
                game.hasEffect = false;
             }
          } else {
             game.state = savedState;
          }

          // Moves the player two steps along direction: 0 is up, 1 is right, 2 is down
          // and 3 is left. With moveSpeed 4 and direction 1, posX grows by 8.
          switch (game.player.direction) {
              case 0:
                 game.player.posY -= 2 * game.player.moveSpeed;
                 break;
              case 1:
                 game.player.posX += 2 * game.player.moveSpeed;
                 break;
              case 2:
                 game.player.posY += 2 * game.player.moveSpeed;
                 break;
              case 3:
                 game.player.posX -= 2 * game.player.moveSpeed;
          }
       } else {
          dialog = new TextBlock(game, "Locked.  Need key to open");
          dialogActive = true;
          previousMode = roomId;
          roomId = -1;
       }

    }

    private boolean isNearWljsNpc() {
       if (roomId == 13 && npc != null
               && playerX >= 180 && playerX <= 204
               && playerY >= 160 && playerY <= 180) {
          return true;
       }
       return false;
    }

    /**
     * Rooms 14 and 17 have no case here, so they have no door. Rooms 2, 4 and 18 share one
     * rectangle, and rooms 3, 6 and 20 share another.
     */
    public final boolean isAtDoor() {
       switch (roomId) {
           case 1:
              if (playerX >= 0 && playerX <= 4 && playerY >= 140 && playerY <= 200) {
                 return true;
              }
              break;
           case 2:
           case 4:
           case 18:
              if (playerX >= 4 && playerX <= 16 && playerY >= 136 && playerY <= 196) {
                 // Raising progress past 3 also stops drawNpc from drawing room 4's Npc, although
                 // its zone stays open because npc is still set.
                 if (roomId == 4 && game.player.progress == 3) {
                    game.player.progress = 4;
                 }

                 return true;
              }
              break;
           case 3:
           case 6:
           case 20:
              if (playerX >= 208 && playerX <= 216 && playerY >= 140 && playerY <= 200) {
                 return true;
              }
              break;
           case 5:
              if (playerX >= 204 && playerX <= 216 && playerY >= 196 && playerY <= 220) {
                 return true;
              }
              break;
           case 7:
              if (playerX >= 204 && playerX <= 216 && playerY >= 136 && playerY <= 196) {
                 return true;
              }
              break;
           case 8:
              if (playerX >= 0 && playerX <= 16 && playerY >= 140 && playerY <= 196) {
                 return true;
              }
              break;
           case 9:
              if (playerX >= 0 && playerX <= 12 && playerY >= 204 && playerY <= 220) {
                 return true;
              }
              break;
           case 10:
              if (playerX >= 0 && playerX <= 20 && playerY >= 136 && playerY <= 196) {
                 return true;
              }
              break;
           case 11:
              if (playerX >= 204 && playerX <= 216 && playerY >= 200 && playerY <= 220) {
                 return true;
              }
              break;
           case 12:
              if (playerX >= 204 && playerX <= 216 && playerY >= 144 && playerY <= 200) {
                 return true;
              }
              break;
           case 13:
              if (playerX >= 0 && playerX <= 24 && playerY >= 156 && playerY <= 172) {
                 // sawCar is set whenever the player stands in room 13's door zone, whether or not
                 // the door then opens.
                 game.player.sawCar = true;
                 return true;
              }
              break;
           case 15:
              if (playerX >= 204 && playerX <= 216 && playerY >= 132 && playerY <= 192) {
                 return true;
              }
              break;
           case 16:
              if (playerX >= 0 && playerX <= 16 && playerY >= 140 && playerY <= 196) {
                 return true;
              }
              break;
           case 19:
              if (playerX >= 0 && playerX <= 12 && playerY >= 168 && playerY <= 196) {
                 return true;
              }
              break;
           case 21:
              if (playerX >= 12 && playerX <= 24 && playerY >= 132 && playerY <= 192) {
                 return true;
              }
              break;
           case 22:
              if (playerX >= 204 && playerX <= 216 && playerY >= 140 && playerY <= 200) {
                 return true;
              }
       }

       return false;
    }

}
