/*
 * Runs one scripted dialog between the player and an Npc, driven by a draw call each frame and an
 * update call per key. The constructor loads a script from the Npc's type and the player's
 * progress, then sets the layout. draw picks a matching draw method by progress; that method
 * places a portrait by lineIndex and wraps and scrolls the current entry. draw and update share
 * lineIndex, lineTotal and scrollOffset: draw measures lineTotal for a new entry, and update uses
 * it to decide when to move on. When the script ends or key 100 is pressed, control goes back to
 * the Npc's room or boss scene.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays one scripted conversation for an Npc. The script, the draw variant and the portraits are
 * all chosen from the player's progress. Each script entry is shown until its wrapped lines have
 * scrolled past.
 */
public final class DialogScene2 {

  public Npc npc;
  /**
   * Portraits are filled lazily on the first draw and kept for the rest of the dialog; every draw
   * method sets rightImage to the player's first portrait.
   */
  public Image leftImage;
  public int leftImageX;
  public int leftImageY;
  public Image rightImage;
  public int rightImageX;
  public int rightImageY;

  /**
   * Second portrait for the other speaker, drawn only by drawIanScript and drawWeeScript.
   */
  public Image leftAltImage;
  private int scrollOffset;//字体移动偏移量
  /**
   * This is the pixel step per line handed to draw. update also divides scrollOffset by it to
   * count how many lines have scrolled.
   */
  private int lineHeight;
  /**
   * Set to 40 in resetFields and passed to TextRenderer.draw with each entry.
   */
  private int viewHeight;
  private int textWidth;

  private int leftTextX;
  private int leftTextY;
  private int rightTextX;
  private int rightTextY;

  /**
   * Rewrapped from the current entry on every draw.
   */
  public String[] currentLines;
  /**
   * Wrapped line count of the current entry; 0 means not measured yet, and the next draw fills it
   * in.
   */
  public int lineTotal;
  /**
   * Index into script of the entry on screen.
   */
  public int lineIndex;
  public String[] script;


  /**
   * The Npc must have the scene its type reads from: bossScene for type 0, parentScene for types 1
   * and 2.
   */
  public DialogScene2(Npc npc) {
    this.npc = npc;
    initScript();
  }

  /**
   * Key 12 scrolls and moves through the script, key 100 leaves the dialog, and other codes do
   * nothing. Advancing relies on draw having set lineTotal: while it is still 0 the limit is 2, so
   * -30/15 = -2 passes at once and the entry is skipped.
   */
  public final void update(int keyCode) {
    switch (keyCode) {
      case 12:
        // Each press moves the text up two lines, since lineHeight is the step for one line.
        scrollOffset -= 2 * lineHeight;
        // With lineHeight 15 and lineTotal 5, the limit is -3. One press gives -30/15 = -2 and
        // stays on the entry; a second press gives -4 and advances. A one-line entry advances on
        // the first press.
        if (scrollOffset / lineHeight < -lineTotal + 2) {
          scrollOffset = 0;
          lineTotal = 0;
          lineIndex++;
        }
        // After the last entry, lineIndex wraps to 0 so a reopened dialog starts over; a room Npc
        // returns its room to previousMode.
        if (lineIndex == script.length) {
          lineIndex = 0;
          if (npc.bossScene == null) {
            npc.parentScene.roomId = npc.parentScene.previousMode;
            return;
          }
          // Finishing a boss dialog always puts the boss scene in stage 2, not its previousStage.
          npc.bossScene.stage = 2;
          return;
        }
        break;
      case 100:
        if (npc.bossScene == null) {
          npc.parentScene.roomId = npc.parentScene.previousMode;
        } else {
          npc.bossScene.stage = npc.bossScene.previousStage;
        }
        // Leaving early also rewinds to the first entry with no scroll.
        scrollOffset = 0;
        lineTotal = 0;
        lineIndex = 0;
        break;
    }
  }

  public final void draw(Graphics g) {
    // A non-null parentScene marks a room Npc, matched on progress 0 to 4; otherwise the boss
    // scene's progress 5 or 6 is used. Any other progress draws nothing.
    if (npc.parentScene != null) {
      switch (npc.parentScene.game.player.progress) {
        case 0:
          drawWeeHintScript(g);
          return;
        case 1:
          drawWeeRoomScript(g);
          return;
        case 2:
          drawHelpScript(g);
          return;
        case 3:
          drawPingScript(g);
          return;
        case 4:
          drawWeeScript(g);
          return;
      }
    } else {
      switch (npc.bossScene.game.player.progress) {
        case 5:
          drawVioletScript(g);
          return;
        case 6:
          drawIanScript(g);
          return;
      }
    }
  }

  private void drawIanScript(Graphics g) {
    try {
      // Both tiles are 47x47 cuts of DTX.png at x 47 and x 141, each from its own load of the
      // sheet, made only while the field is still null.
      if (leftImage == null) {
        leftImage = Image.createImage(Image.createImage("/npc/DTX.png"), 47, 0, 47, 47, Sprite.TRANS_NONE);
      }
      if (leftAltImage == null) {
        leftAltImage = Image.createImage(Image.createImage("/npc/DTX.png"), 141, 0, 47, 47, Sprite.TRANS_NONE);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (rightImage == null) {
      // The opposite portrait is the player's first portrait, fetched once and then kept.
      rightImage = npc.bossScene.game.player.portraits[0];
    }
    // The case lists cover indices 0 to 21, one per script entry; leftImage and leftAltImage both
    // use the left image position, and the player portrait uses the right one.
    switch (lineIndex) {
      case 0:
      case 3:
      case 5:
      case 10:
      case 13:
      case 15:
      case 18:
      case 20:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        // The entry is wrapped to textWidth anew each frame and drawn in white, with scrollOffset
        // handed in.
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        // lineTotal is set only while it is 0, so each entry is measured once; update zeroes it on
        // advance, and the next draw measures the new entry.
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 1:
      case 4:
      case 6:
      case 8:
      case 11:
      case 14:
      case 16:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 2:
      case 7:
      case 9:
      case 12:
      case 17:
      case 19:
      case 21:
        // leftAltImage shares its position with leftImage, so only one of them shows per entry.
        g.drawImage(leftAltImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  private void drawVioletScript(Graphics g) {
    // The other speaker here is the Npc's own face image rather than a DTX.png tile.
    if (leftImage == null) {
      leftImage = npc.faceImage;
    }
    if (rightImage == null) {
      rightImage = npc.bossScene.game.player.portraits[0];
    }
    // Even entries 0, 2 and 4 go with the player portrait and odd ones with the Npc, covering all
    // five entries.
    switch (lineIndex) {
      case 0:
      case 2:
      case 4:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 1:
      case 3:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  /**
   * For the Wee script. Its tiles come from x 0 and x 94 of the same sheet that drawIanScript
   * uses.
   */
  private void drawWeeScript(Graphics g) {
    try {
      if (leftImage == null) {
        leftImage = Image.createImage(Image.createImage("/npc/DTX.png"), 0, 0, 47, 47, Sprite.TRANS_NONE);
      }
      if (leftAltImage == null) {
        leftAltImage = Image.createImage(Image.createImage("/npc/DTX.png"), 94, 0, 47, 47, Sprite.TRANS_NONE);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (rightImage == null) {
      rightImage = npc.parentScene.game.player.portraits[0];
    }
    // Indices 0 to 8 are covered: index 1 uses the x 0 tile, even indices 2 to 8 use the player,
    // and 0, 3, 5 and 7 use the x 94 tile.
    switch (lineIndex) {
      case 1:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 2:
      case 4:
      case 6:
      case 8:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 0:
      case 3:
      case 5:
      case 7:
        g.drawImage(leftAltImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  private void drawPingScript(Graphics g) {
    if (leftImage == null) {
      leftImage = npc.faceImage;
    }
    if (rightImage == null) {
      rightImage = npc.parentScene.game.player.portraits[0];
    }
    // Even entries 0 to 10 show the player and odd ones the Npc, one case per entry of the
    // 11-entry script.
    switch (lineIndex) {
      case 0:
      case 2:
      case 4:
      case 6:
      case 8:
      case 10:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 1:
      case 3:
      case 5:
      case 7:
      case 9:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  private void drawHelpScript(Graphics g) {
    if (leftImage == null) {
      leftImage = npc.faceImage;
    }
    if (rightImage == null) {
      rightImage = npc.parentScene.game.player.portraits[0];
    }
    // Only two entries: 0 with the Npc's face and 1 with the player.
    switch (lineIndex) {
      case 0:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 1:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  private void drawWeeRoomScript(Graphics g) {
    if (leftImage == null) {
      leftImage = npc.faceImage;
    }
    if (rightImage == null) {
      rightImage = npc.parentScene.game.player.portraits[0];
    }
    // Alternates, starting with the player at index 0, through index 9, matching the ten entries.
    switch (lineIndex) {
      case 0:
      case 2:
      case 4:
      case 6:
      case 8:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 1:
      case 3:
      case 5:
      case 7:
      case 9:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  private void drawWeeHintScript(Graphics g) {
    if (leftImage == null) {
      leftImage = npc.faceImage;
    }
    if (rightImage == null) {
      rightImage = npc.parentScene.game.player.portraits[0];
    }
    // Indices 0 to 5 alternate between player and Npc.
    switch (lineIndex) {
      case 0:
      case 2:
      case 4:
        g.drawImage(rightImage, rightImageX, rightImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      case 1:
      case 3:
      case 5:
        g.drawImage(leftImage, leftImageX, leftImageY, 0);
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, leftTextX, leftTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
      // The final entry draws no portrait, only text at the player-side text position (x 80).
      case 6:
        currentLines = TextRenderer.wrap(script[lineIndex], TextRenderer.font, textWidth);
        TextRenderer.draw(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, viewHeight, scrollOffset, 0xffffff);
        if (lineTotal == 0) {
          lineTotal = currentLines.length;
          return;
        }
        break;
    }
  }

  private void initScript() {
    // npcType 0 reads progress from the boss scene, and types 1 and 2 read it from the room; pairs
    // not listed here leave script unset.
    switch (npc.npcType) {
      case 0:
        switch (npc.bossScene.game.player.progress) {
          case 5:
            loadVioletScript();
            break;
          case 6:
            loadIanScript();
            break;
        }
        break;
      case 1:
        switch (npc.parentScene.game.player.progress) {
          case 0:
            loadWeeHintScript();
            break;
          case 1:
            loadWeeRoomScript();
            break;
          case 4:
            loadWeeScript();
            break;
        }
        break;
      case 2:
        switch (npc.parentScene.game.player.progress) {
          case 2:
            loadHelpScript();
            break;
          case 3:
            loadPingScript();
            break;
        }
        break;
    }
    // Layout must be set before the first update, which divides by lineHeight.
    resetFields();
  }

  private void resetFields() {
    // The player portrait sits at x 20 with its text from x 80, while leftImage sits at x 180 with
    // its text from x 20; both portraits are at y 250, and text starts 6 px lower.
    rightImageX = 20;
    rightImageY = 250;

    // With 140 px of width, text from x 80 reaches x 220, and text from x 20 stops at x 160, short
    // of the portrait at x 180.
    textWidth = 140;

    lineIndex = 0;
    lineTotal = 0;

    leftImageX = 180;
    leftImageY = 250;

    rightTextX = 80;
    rightTextY = 256;
    leftTextX = 20;
    leftTextY = 256;

    viewHeight = 40;
    // One line is 15 px, so a key 12 press moves the text 30 px.
    lineHeight = 15;
    scrollOffset = 0;
  }

  //---------------------脚本文字------------------------

  public final void loadIanScript() {
    // Entry order must match drawIanScript's case lists: an index with no case draws nothing, and
    // the entry count decides when update ends the dialog.
    script = new String[]{"Violet:  Ian!", "Andy:  He?", "Ian:  Sister?", "Violet: Ian, you ok?  I finally see you.", "Andy: Violet, isn’t he who has killed the students?", "Violet:  Yes, he is my brother. I do not believe my brother would have killed so many people. I wanted to solve the mystery. Thus I asked to be the reporter of this project.", "Andy: -------", "Ian’s Spirit:  My friends and I played the game of calling back the spirits in the room.  And the spirit of Uncle Sam was called back.  He hated the school.", "Andy: Uncle Sam?", "Ian’s Spirit: When I was possessed by Un cle Sam’s Spirt, I got to know his past.  Before the school was built, the developer acquired the land by forcing people to move out.  Headmaster Chen set fire to Uncle Sam’s house and killed his wife and son. Uncle Sam committed suicide att he school ground.", "Violet:  Then why did you kill people?", "Andy: Violet, let him continue.", "Ian’s Spirit:  I feel bad too.", "Violet:.......", "Andy: Ian, all is over. Your sister will forgive you. She loves you.", "Violet:......", "Andy: Tell us more.", "Ian’s Spirit:  When we were playing the game, we found ourselves at a deserted corner of the school. All my classmates were captured by the evil spirits. Then I saw all teachers and classmates became zombies. I took a knife and killed all the zombies. I didn’t know I was killing people. I committed suicide and my spirit was kept in captive by Uncle Sam.", "Violet: Ian, you are a good boy.", "Ian’s Spirit: Sister!", "Violet:  Ian, Sister loves you.", "Ian’s Spirit:  Sis, me too."};
  }

  public final void loadVioletScript() {
    // Five entries, matching drawVioletScript's cases 0 to 4.
    script = new String[]{"Andy: Violet, you ok?", "Violet: I am ok. I saw my brother earlier.", "Andy:  Your brother?", "Violet: Yes, my brother. He was in great pain. I wanted to help him but I could not move.", "Andy:  You were controlled by the devil just now."};
  }

  public final void loadWeeScript() {
    // Nine entries, covered by drawWeeScript's cases 0 to 8.
    script = new String[]{"Wee: Ping?  You ok?", "Ping: ......", "Andy: Let her rest. She will be ok.", "Wee:  Good. I still have water here.", "Andy: Wee, you look after Ping. I go and look for Violet.", "Wee:  It is risky. I go with you.", "Andy: You stay here and look after Ping. I am ok.", "Wee: Hope it is all over soon. Take care.", "Andy: Yes, I will find her soon."};
  }

  public final void loadPingScript() {
    // Eleven entries, matching drawPingScript's cases 0 to 10.
    script = new String[]{"Andy: Ping!  Ping?", "Ping: .......", "Andy:  Ping, wake up!  Ping!", "Ping:  No!  No!", "Andy:  Ping! Is ok, is ok. It’s me, Andy.", "Ping:  Oh, it is you, Andy!", "Andy:  Is ok now. Are you hurt?", "Ping:  I am ok.....", "Andy:  Where is Violet?", "Ping:  Violet?  Oh, quick, go and save Violet. She has been dragged into Room 307. That place is terrible!", "Andy: Ok. Come. Let’s go."};
  }

  public final void loadHelpScript() {
    // Two entries, matching the two cases in drawHelpScript.
    script = new String[]{"Ping:  Help!  Help!  No!", "Andy:  Stop!"};
  }

  public final void loadWeeRoomScript() {
    // Ten entries, matching indices 0 to 9 in drawWeeRoomScript.
    script = new String[]{"Andy:  Wee?  Wee?", "Wee:  Andy, you ok?", "Andy:  I am ok.  Quick, tell me, what has happened?", "Wee:  ...we didn’t start from headmaster’s room but at room 307 but it was locked. Suddnely we lost conciousness. Then we found ourselves in the field, going back to the day when killing took place. We saw how it had happened but we could not stop. We were not in existence. We lost each other.", "Andy:  Where are Ping and Violet?", "Wee: I saw someone dragged them into the common room. I ran and hit myself here, then fainted. ", "Andy: Ok, you wait here. I go to coomon room.  Don’t open the door at all.", "Wee:  Ok.", "Andy: If i am back, I will call your name and you respond with yours.", "Wee:  Ok."};
  }

  public final void loadWeeHintScript() {
    // The seventh entry is the one that drawWeeHintScript shows with no portrait.
    script = new String[]{"Andy:  Who is there?", "Wee:  Don’t come near! Go away!", "Andy:  Are you Wee?  Wee?", "Wee:  No! I don’t know!  I am innocent!", "Andy:  Wee, what has happened? Where are Violet and Ping?", "Wee:  No! Don’t harm me!", "Hint: Wee is under great mental stress. He needs some tranquilizers"};
  }
}
