package libs.effect.core;

/**
 * One undo/redo entry of the photo effect screen: the five slider values.
 */
public class EffectState {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;

    /**
     * Values are kept as given, unchecked; pass them in the same slider order the screen reads
     * back.
     */
    public EffectState(int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }
}
