/*
 * Holds one effect entry as a display name, a resource id and an AdjustmentType for its
 * parameters, all set in the constructor and read through getters.
 */
package app.effect;

public class EffectItem
{
    private String name;
    private int resId;
    private AdjustmentType params;

    public EffectItem(String name, int resId,int isPro,AdjustmentType params) {
        this.name = name;
        this.resId = resId;
        this.params = params;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
    public AdjustmentType getParams(){
        return params;
    }
}
