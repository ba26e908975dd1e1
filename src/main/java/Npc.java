/*
 * Holds an NPC's face and body images and its dialog. It is built either for a room scene with a
 * chosen type or for the boss scene with type 0. Construction loads the images for the type first
 * and then creates a DialogScene2 that is given this Npc.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Npc {
    public DialogScene2 dialog;
    public Image bodyImage;
    public Image faceImage;
    public BossScene bossScene;
    public RoomScene parentScene;
    public int npcType;

    /**
     * Only parentScene is set here, so bossScene stays null. The BossScene constructor does the
     * reverse.
     */
    public Npc(RoomScene parentScene, int npcType) {
        this.parentScene = parentScene;
        this.npcType = npcType;
        this.init();
    }

    public Npc(BossScene bossScene) {
        this.bossScene = bossScene;
        this.npcType = 0;
        this.init();
    }

    private void init() {
        this.loadImages();
        this.createDialog();
    }

    private void createDialog() {
        // A type outside 0 to 3, or an image that fails to load, leaves faceImage or bodyImage
        // null. These calls then throw NullPointerException before the dialog is made.
        this.faceImage.getWidth();
        this.faceImage.getHeight();
        this.bodyImage.getWidth();
        this.bodyImage.getHeight();
        this.dialog = new DialogScene2(this);
    }

    private void loadImages() {
        try {
            switch (this.npcType) {
                case 0:
                    // Faces are 47x47 cells of DTX.png, picked by x offset. Bodies are cut from
                    // npcBody.png at differing sizes. Type 3's body is the same 37x95 region at x
                    // 105 that BossScene crops for npcImage.
                    this.faceImage = Image.createImage(Image.createImage("/npc/DTX.png"), 47, 0, 47, 47,
                            Sprite.TRANS_NONE);
                    this.bodyImage = Image.createImage(Image.createImage("/npc/npcBody.png"), 69, 0, 37, 95,
                            Sprite.TRANS_NONE);
                    break;
                case 1:
                    this.faceImage = Image.createImage(Image.createImage("/npc/DTX.png"), 94, 0, 47, 47,
                            Sprite.TRANS_NONE);
                    this.bodyImage = Image.createImage(Image.createImage("/npc/npcBody.png"), 0, 0, 37, 67,
                            Sprite.TRANS_NONE);
                    break;
                case 2:
                    this.faceImage = Image.createImage(Image.createImage("/npc/DTX.png"), 0, 0, 47, 47,
                            Sprite.TRANS_NONE);
                    this.bodyImage = Image.createImage(Image.createImage("/npc/npcBody.png"), 37, 0, 32, 66,
                            Sprite.TRANS_NONE);
                    break;
                case 3:
                    this.faceImage = Image.createImage(Image.createImage("/npc/DTX.png"), 141, 0, 47, 47,
                            Sprite.TRANS_NONE);
                    this.bodyImage = Image.createImage(Image.createImage("/npc/npcBody.png"), 105, 0, 37, 95,
                            Sprite.TRANS_NONE);
            }
        } catch (IOException ex) {
            System.out.println("加载npc图片错误");
        }

    }
}
