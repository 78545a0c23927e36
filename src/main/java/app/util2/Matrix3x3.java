/*
 * Holds nine floats for a 3x3 matrix, copied in and out so no caller shares the internal array.
 * invert reads indexes 0 and 4 as scales and indexes 2 and 5 as translations.
 */
package app.util2;

/**
 * 3x3 행렬 값을 보관한다.
 * invert 는 스케일과 이동만 있는 행렬의 역행렬을 새 객체로 만들어 리턴한다.
 */
public class Matrix3x3 {
    private final float[] values = new float[9];

    public Matrix3x3() {

    }

    public Matrix3x3 copy() {
        return new Matrix3x3(getValues());
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(this.values, 0, values, 0, 9);

        return values;
    }

    public Matrix3x3(float[] values) {
        this();

        setValues(values);
    }

    /**
     * change values
     *
     * @param values newValues
     */
    public void setValues(float[] values) {
        int length = values.length;
        for (int i = 0 ; i < length ; i++) {
            this.values[i] = values[i];
        }
    }

    /**
     * inverse matrix
     */
    public Matrix3x3 invert() {
        float[] t = copy().getValues();
        float scaleX = t[0];
        float scaleY = t[4];

        // Solves x' = s·x + t as x = x'/s - t/s, so scale 2 and translation 10 invert to 0.5 and
        // -5. Skew and perspective entries are reset.
        t[0] = 1f / scaleX;
        t[1] = 0f;
        t[2] = -values[2] / scaleX;
        t[3] = 0f;
        t[4] = 1f / scaleY;
        t[5] = -values[5] / scaleY;
        t[6] = 0f;
        t[7] = 0f;
        t[8] = 1f;

        return new Matrix3x3(t);
    }
}
