/*
 * Holds one point as a mutable x, y pair, read and written directly.
 */
package beauty.image.core.face.points;

/**
 * 人脸关键点：检测到的一个面部轮廓点在图片显示区域中的坐标
 */
public class FacePoint {
    public float x;
    public float y;

    public FacePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
