/*
 * Plays a fixed dialogue script for one NPC, one reply at a time. The constructor picks the script
 * from the owner's scene type and the current NPC id. paint then draws the reply at lineIndex,
 * with a portrait chosen by that index, wraps its text, draws it at the current scroll offset and
 * records its wrapped line count on the reply's first paint. onEvent uses that count to scroll two
 * lines per step and move to the next reply; when the script runs out, it hands control back by
 * setting a state on the owner's primary or secondary screen. Portraits are fetched lazily on
 * first paint and kept in fields for every later frame.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Проигрыватель диалога.
 * Каркас для подключения диалогов под каждый случай.
 */
public final class DialogueRenderer {

    /**
     * Владелец диалогов.
     */
    public GameContext owner;
    /**
     * Второе изображение, отображаемое слева.
     */
    public Image leftAltImage;
    /**
     * Изображение, отображаемое слева.
     */
    public Image leftImage;
    /**
     * Изображение NPC, отображаемое справа.
     */
    public Image rightImage;
    /**
     * Текст диалогов.
     */
    public String[] dialogLines;
    /**
     * Число строчек, на которые разбит текущий текст диалога.
     */
    public int textLength;
    /**
     * Сохраняет текущий разбитый по строчкам текст диалога.
     */
    public String[] currentLines;
    /**
     * Индекс текущей реплики диалога.
     */
    public int lineIndex;
    /**
     * Смещение прокрутки текста.
     * Каждый шаг прокрутки сдвигает текст на две строки.
     */
    private int scrollOffset;
    /**
     * Положение левой картинки по X.
     */
    public int leftImageX;
    /**
     * Положение левой картинки по Y.
     */
    public int leftImageY;
    /**
     * Положение текста левого диалога по X.
     */
    private int textX;
    /**
     * Положение текста левого диалога по Y.
     */
    private int textY;
    /**
     * Размер области текста.
     */
    private int textWidth;
    /**
     * Высота строки.
     */
    private int lineHeight;
    /**
     * Положение текста правого диалога по X.
     */
    private int rightTextX;
    /**
     * Положение текста правого диалога по Y.
     */
    private int rightTextY;
    /**
     * Положение правой картинки по X.
     */
    public int rightImageX;
    /**
     * Положение правой картинки по Y.
     */
    public int rightImageY;
    /**
     * Ширина, по которой переносится текст.
     */
    private int wrapWidth;

    /**
     * Builds a renderer for the NPC the owner is showing now. The script is picked only here or by
     * calling a load method directly, so owner's sceneType and the relevant screen's NPC must
     * already be set when this runs.
     */
    public DialogueRenderer(GameContext owner) {
        this.owner = owner;
        // Script loading and position reset happen together. dialogLines stays unset when the
        // scene type and NPC id match none of the cases below.
        this.setupDialogue();
    }

    /**
     * Загрузить текст диалога и сбросить состояние.
     */
    private void setupDialogue() {
        // Scene type 0 reads the NPC from secondaryScreen and types 1 and 2 from primaryScreen.
        // The NPC id then picks the script, and paint later picks the layout by that same id, so
        // each id pairs one script with one layout.
        switch (owner.sceneType) {
            case 0: {
                switch (owner.secondaryScreen.npcArea.npc.id) {
                    case 5: {
                        this.loadBrotherScript();
                        break;
                    }
                    case 6: {
                        this.loadMainScript();
                        break;
                    }
                }
                break;
            }
            // Scene types 1 and 2 both read the primary screen's NPC; together they cover ids 0 to
            // 4, the same ids paint handles when primaryScreen is non-null.
            case 1: {
                switch (owner.primaryScreen.npcArea.npc.id) {
                    case 0: {
                        this.loadQuietScript();
                        break;
                    }
                    case 1: {
                        this.loadViScript();
                        break;
                    }
                    case 4: {
                        this.loadPingScript();
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (owner.primaryScreen.npcArea.npc.id) {
                    case 2: {
                        this.loadHelpScript();
                        break;
                    }
                    case 3: {
                        this.loadPingCloseScript();
                        break;
                    }
                }
                break;
            }
        }
        // Runs for every scene type, so positions and counters start from known values even when
        // no script was picked.
        resetState();
    }

    /**
     * Сбросить положения элементов и состояние диалога.
     */
    private void resetState() {
        // The leftImage portrait sits at x 180, y 250 with its text starting at x 20, so it
        // appears to the right of its text. The rightImage portrait mirrors this at x 20 with text
        // at x 80. Both texts start at y 256, six pixels below the portraits' top.
        leftImageX = 180;
        leftImageY = 250;
        textY = 256;
        textX = 20;
        textWidth = 40;
        // wrapWidth is the width wrapText breaks a reply by; textWidth above is a separate value
        // passed on to drawLines.
        wrapWidth = 140;
        // lineHeight is both the spacing given to drawLines and the unit onEvent scrolls by: one
        // step moves scrollOffset by 2 * 15 = 30.
        lineHeight = 15;
        rightTextX = 80;
        rightTextY = 256;
        rightImageX = 20;
        rightImageY = 250;
        // Starts at the first reply, unscrolled. A textLength of 0 means paint has not yet
        // measured the current reply.
        lineIndex = 0;
        scrollOffset = 0;
        textLength = 0;
    }

    /**
     * Chooses the layout by NPC id. A non-null primaryScreen wins and secondaryScreen is used
     * otherwise; ids outside 0 to 4, or 5 and 6 respectively, draw nothing.
     */
    public final void paint(Graphics g) {
        if (owner.primaryScreen != null) {
            switch (owner.primaryScreen.npcArea.npc.id) {
                case 0: {
                    this.paintLayoutH(g);
                    break;
                }
                case 1: {
                    this.paintLayoutG(g);
                    break;
                }
                case 2: {
                    this.paintLayoutF(g);
                    break;
                }
                case 3: {
                    this.paintLayoutE(g);
                    break;
                }
                case 4: {
                    this.paintLayoutD(g);
                    break;
                }
            }
        } else {
            switch (owner.secondaryScreen.npcArea.npc.id) {
                case 5: {
                    this.paintAltLayout(g);
                    break;
                }
                case 6: {
                    this.paintFinalLayout(g);
                    break;
                }
            }
        }
    }

    /**
     * Event code 12 advances the dialogue and code 100 leaves it; any other code is ignored. Here
     * secondaryScreen is tested for null, while paint tests primaryScreen, to decide which screen
     * gets the new state.
     */
    public final void onEvent(int position) {
        switch (position) {
            case 12: {
                // Each step scrolls two lines up. The reply ends once the scrolled line count
                // drops below 2 - textLength, that is, when its last lines are in view. With
                // textLength 3, the first step gives -30 / 15 = -2 < -1 and advances. With
                // textLength 5, it takes two steps: -2, then -4 < -3.
                scrollOffset -= lineHeight * 2;
                // A one-line reply, or one not yet measured (textLength 0), ends on the first
                // step, since -2 < 1 and -2 < 2. The same holds for an index the layout draws
                // nothing for.
                if (scrollOffset / lineHeight < -textLength + 2) {
                    scrollOffset = 0;
                    // Clearing textLength makes the next paint measure the new reply's wrapped
                    // length.
                    textLength = 0;
                    lineIndex++;
                }
                // Checked after every step, so the end is hit right after the last reply finishes.
                // lineIndex is rewound so the script replays from its start next time.
                if ((lineIndex) == (dialogLines.length)) {
                    lineIndex = 0;
                    if ((owner.secondaryScreen) == null) {
                        // On the primary screen, the state saved before the dialogue is restored.
                        // On the secondary screen, the state is set to 2 rather than to
                        // previousState.
                        owner.primaryScreen.state = owner.primaryScreen.previousState;
                    } else {
                        owner.secondaryScreen.state = 2;
                    }
                }
                break;
            }
            // Code 100 closes the dialogue from any reply. It restores previousState on whichever
            // screen is active.
            case 100: {
                if ((owner.secondaryScreen) == null) {
                    owner.primaryScreen.state = owner.primaryScreen.previousState;
                } else {
                    owner.secondaryScreen.state = owner.secondaryScreen.previousState;
                }
                // All three counters are cleared so that a reopened dialogue starts at reply 0 and
                // measures it afresh.
                scrollOffset = 0;
                textLength = 0;
                lineIndex = 0;
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 6.
     */
    private void paintFinalLayout(Graphics g) {
        // Both portraits are 47 x 47 regions cut from the same strip image at x 47 and x 141, and
        // each crop loads the strip again. On IOException, the trace is printed and the field
        // stays null, so the load is tried again on the next paint.
        try {
            if (leftImage == null) {
                leftImage = Image.createImage(Image.createImage("/npc/DTX.png"), 47, 0, 47, 47, 0);
            }
            if (leftAltImage == null) {
                leftAltImage = Image.createImage(Image.createImage("/npc/DTX.png"), 141, 0, 47, 47, 0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The NPC portrait is taken once from the secondary screen's NPC. Like the other images,
        // it is not cleared by resetState or onEvent.
        if (rightImage == null) {
            rightImage = owner.secondaryScreen.npcArea.npc.portraits[0];
        }
        // Indices cover all 22 replies of loadMainScript: the first group uses leftImage, the
        // second the NPC portrait, the third leftAltImage. An index in none of them draws nothing.
        switch (lineIndex) {
            case 0:
            case 3:
            case 5:
            case 10:
            case 13:
            case 15:
            case 18:
            case 20: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                // Wrapping is redone on every paint, so currentLines always holds the lines of the
                // reply being shown.
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                // Only the first paint of a reply stores its line count; onEvent resets it to 0
                // whenever the reply changes and reads it to decide when scrolling is done.
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 1:
            case 4:
            case 6:
            case 8:
            case 11:
            case 14:
            case 16: {
                // NPC-portrait replies use the rightImage position with text at rightTextX. The
                // other two groups share the left positions and differ only in the image.
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 2:
            case 7:
            case 9:
            case 12:
            case 17:
            case 19:
            case 21: {
                g.drawImage(leftAltImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 5.
     */
    private void paintAltLayout(Graphics g) {
        // Uses the owner's player portrait for leftImage and the secondary screen NPC's first
        // portrait for rightImage; both are kept once set.
        if (leftImage == null) {
            leftImage = owner.playerPortrait;
        }
        if (rightImage == null) {
            rightImage = owner.secondaryScreen.npcArea.npc.portraits[0];
        }
        // Covers the five replies of loadBrotherScript: even indices show the NPC portrait and odd
        // ones leftImage.
        switch (lineIndex) {
            case 0:
            case 2:
            case 4: {
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 1:
            case 3: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 4.
     */
    private void paintLayoutD(Graphics g) {
        // Same strip as the NPC 6 layout but with the frames at x 0 and x 94, so this dialogue
        // shows different crops in the left slot.
        try {
            if (leftImage == null) {
                leftImage = Image.createImage(Image.createImage("/npc/DTX.png"), 0, 0, 47, 47, 0);
            }
            if (leftAltImage == null) {
                leftAltImage = Image.createImage(Image.createImage("/npc/DTX.png"), 94, 0, 47, 47, 0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Read from primaryScreen here, because paint reaches this layout only when primaryScreen
        // is non-null.
        if (rightImage == null) {
            rightImage = owner.primaryScreen.npcArea.npc.portraits[0];
        }
        // Cases cover indices 0 to 8 of loadPingScript. Reply 1 uses the first strip frame,
        // replies 0, 3, 5 and 7 the second, and the other even replies the NPC portrait.
        switch (lineIndex) {
            case 1: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 2:
            case 4:
            case 6:
            case 8: {
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 0:
            case 3:
            case 5:
            case 7: {
                g.drawImage(leftAltImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 3.
     */
    private void paintLayoutE(Graphics g) {
        // Player portrait goes in the left slot and the primary screen NPC's first portrait in the
        // right.
        if (leftImage == null) {
            leftImage = owner.playerPortrait;
        }
        if (rightImage == null) {
            rightImage = owner.primaryScreen.npcArea.npc.portraits[0];
        }
        // Covers the eleven replies of loadPingCloseScript: the NPC portrait at even indices and
        // leftImage at odd ones.
        switch (lineIndex) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10: {
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 1:
            case 3:
            case 5:
            case 7:
            case 9: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 2.
     */
    private void paintLayoutF(Graphics g) {
        if (leftImage == null) {
            leftImage = owner.playerPortrait;
        }
        if (rightImage == null) {
            rightImage = owner.primaryScreen.npcArea.npc.portraits[0];
        }
        // loadHelpScript has only two replies: index 0 with leftImage, index 1 with the NPC
        // portrait.
        switch (lineIndex) {
            case 0: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 1: {
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 1.
     */
    private void paintLayoutG(Graphics g) {
        if (leftImage == null) {
            leftImage = owner.playerPortrait;
        }
        if (rightImage == null) {
            rightImage = owner.primaryScreen.npcArea.npc.portraits[0];
        }
        // Covers the ten replies of loadViScript: even indices with the NPC portrait and odd ones
        // with leftImage.
        switch (lineIndex) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8: {
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 1:
            case 3:
            case 5:
            case 7:
            case 9: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if (textLength == 0) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Отрисовка диалога для NPC с номером 0.
     */
    private void paintLayoutH(Graphics g) {
        if (leftImage == null) {
            leftImage = owner.playerPortrait;
        }
        if (rightImage == null) {
            rightImage = owner.primaryScreen.npcArea.npc.portraits[0];
        }
        // Covers the seven replies of loadQuietScript; index 6 is the last one and gets its own
        // case.
        switch (lineIndex) {
            case 0:
            case 2:
            case 4: {
                g.drawImage(rightImage, rightImageX, rightImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 1:
            case 3:
            case 5: {
                g.drawImage(leftImage, leftImageX, leftImageY, 0);
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, textX, textY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
            case 6: {
                // Последняя реплика выводится без картинки
                currentLines = TextRenderer.wrapText(dialogLines[lineIndex], TextRenderer.font, wrapWidth);
                // The text goes to the right-text position even though no portrait is drawn beside
                // it.
                TextRenderer.drawLines(g, currentLines, TextRenderer.font, rightTextX, rightTextY, lineHeight, textWidth, scrollOffset, 0xFFFFFF);
                if ((textLength == 0)) {
                    textLength = currentLines.length;
                }
                break;
            }
        }
    }

    /**
     * Загрузить диалог для NPC с номером 6.
     */
    public final void loadMainScript() {
        // Replaces only dialogLines; lineIndex, scroll state and cached images are left as they
        // are. Its 22 entries match the 22 cases of paintFinalLayout. An added entry needs its own
        // case there; otherwise it is shown blank and passed by the next code-12 step.
        dialogLines = new String[]{"Вайолет: Ян!",
        "Энди: Он?",
        "Ян: Сестра?",
        "Вайолет: Ян, ты в порядке? Я, наконец, увижу тебя.",
        "Энди: Вайолет, это не он убил студентов?",
        "Вайолет: Да, он мой брат. Я не могу поверить, что мой брат мог убить так много людей. Я хочу разгадать эту тайну. ",
        "Энди:: -------",
        "Дух Яна: Мой друзья и я играли в игру. Мы вызывали духов в этой комнате. И дух дяди Сэма был призван. Он ненавидит школу.",
        "Энди: Дядя Сэм?",
        "Дух Яна: Когда я был одержим Духом дяди Сэма, я узнал его прошлое. Прежде, чем школа была построена, застройщик приобрел землю, вынуждая людей съехать. Директор школы Чен поджег дом Дяди Сэма и убил его жену и сына. Дядя Сэм совершил самоубийство на школьном участке.",
        "Вайолет: Почему ты убил людей?",
        "Энди: Вайолет, пусть он продолжает.",
        "Дух Яна:  Я тоже плохо себя чувствую.",
        "Вайолет:.......",
        "Энди: Ян, все кончено. Твоя сестра простила тебя. Она тебя любит.",
        "Вайолет:......",
        "Энди: Скажи нам больше.",
        "Дух Яна: Когда мы играли в игру, мы оказались в пустынном углу школы. Все мои одноклассники были захвачены злыми духами. Я видел как все учителя, и одноклассники стали зомби. Я взял нож и убил все зомби. Я не знал, что убивал людей. Я совершил самоубийство, и мой дух был пленен Дядей Сэмом.",
        "Вайолет: Ян, ты хороший мальчик.",
        "Дух Яна: Сестра!",
        "Вайолет: Ян, Сестра любит тебя.",
        "Дух Яна: Сестра, я тоже."};
    }

    /**
     * Загрузить диалог для NPC с номером 5.
     */
    public final void loadBrotherScript() {
        // Five entries, indices 0 to 4, as paintAltLayout expects.
        dialogLines = new String[]{"Энди: Вайолет, ты в порядке?",
        "Вайолет: Я в порядке. Я видела моего брата раньше.",
        "Энди:Твой брат?",
        "Вайолет: Да, мой брат. Он перенес великую боль. Я хотела помочь ему, но не могла пошевелиться.",
        "Энди: Тобой управляет дьявол."};
    }

    /**
     * Загрузить диалог для NPC с номером 4.
     */
    public final void loadPingScript() {
        // Nine entries, matching paintLayoutD's cases 0 to 8.
        dialogLines = new String[]{"Ви: Пинг? Ты в порядке?",
        "Пинг: ......",
        "Энди: Пускай она отдохнет. С ней все будет хорошо.",
        "Ви: Хорошо. У меня все еще есть вода",
        "Энди: Ви, позаботься о Пинге. Я пойду поищу Вайолет.",
        "Ви: Это опасно. Я иду с тобой.",
        "Энди: Стой здесь и присмотри за Пингом. Я в порядке..",
        "Ви: Надеюсь, все это скоро закончиться. Будь осторожен",
        "Энди: Да, я скоро найду ее."};
    }

    /**
     * Загрузить диалог для NPC с номером 3.
     */
    public final void loadPingCloseScript() {
        // Eleven entries, matching paintLayoutE's cases 0 to 10.
        dialogLines = new String[]{"Энди: Пинг! Пинг?",
        "Пинг: .......",
        "Энди: Пинг, очнись! Пинг!",
        "Пинг: Нет! Нет!",
        "Энди: Пинг! Все хорошо, хорошо! Это я, Энди.",
        "Пинг: О, это ты, Энди!",
        "Энди: Все в порядке. Ты не ранен?",
        "Пинг: Я в порядке.....",
        "Энди: Где Вайолет?",
        "Пинг:  Вайолет?  О, быстро беги и спаси Вайолет. Ее утащили в комнату 307. Это ужасное место!",
        "Энди:: Ok. Пошли!."};
    }

    /**
     * Загрузить диалог для NPC с номером 2.
     */
    public final void loadHelpScript() {
        // Two entries; paintLayoutF has no case beyond index 1.
        dialogLines = new String[]{"Пинг: Помогите! Помогите! Нет!",
        "Энди: Стоп!"};
    }

    /**
     * Загрузить диалог для NPC с номером 1.
     */
    public final void loadViScript() {
        // Ten entries, one for each case 0 to 9 of paintLayoutG. A reply that wraps to more lines
        // than fit in view is scrolled two lines per step before the next index is shown.
        dialogLines = new String[]{"Энди:  Ви?  Ви?",
        "Ви: Энди, ты в порядке?",
        "Энди: Я в порядке. Быстро расскажи мне что происходит?",
        "Ви: Мы могли начать не из комнаты директора, а из комнаты 307, но она была заперта. Внезапно мы потеряли сознание. Затем мы оказались на площадке в день убийства. Мы видели как все произошло, но не могли это остановить. мы не существуем. Мы потеряли друг друга.",
        "Энди: Где Пинг и Вайолет?",
        "Ви: Я видел как кто-то тащил их в комнату отдыха. Я бежал и ударился здесь. Затем я упал в обморок...",
        "Энди: Ок, ты жди здесь. Я иду в соседнюю комнату. Не открывай дверь никому.",
        "Ви: Хорошо.",
        "Энди: Если я вернусь, я назову ваше имя, а вы в ответ назовете мое.",
        "Ви: Хорошо."};
    }

    /**
     * Загрузить диалог для NPC с номером 0.
     */
    public final void loadQuietScript() {
        // Seven entries; the last, index 6, is drawn by paintLayoutH without a portrait.
        dialogLines = new String[]{"Энди: Кто здесь?",
        "Ви: Не подходи близко! Уходи!",
        "Энди: Ты Ви? Ви?",
        "Ви: Нет! Я не знаю! Я не виновен!",
        "Энди: Ви, что здесь случилось? Где Вайолет и Пинг?",
        "Ви: Нет! Не делай мне больно!",
        "Подсказка: Ви в состоянии глубокого шока. Ему нужно успокоительное."};
    }
}
