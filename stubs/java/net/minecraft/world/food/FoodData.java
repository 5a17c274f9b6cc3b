// Stand-in for Minecraft's FoodData: a player's food and saturation levels.
package net.minecraft.world.food;

/**
 * Only the levels are kept, with no exhaustion or tick, so hunger never drops on its own.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { // getFoodLevel
        return foodLevel;
    }

    public void m_38705_(int foodLevel) { // setFoodLevel
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }
}
