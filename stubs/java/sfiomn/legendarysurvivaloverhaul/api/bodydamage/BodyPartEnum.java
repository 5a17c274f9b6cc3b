// Stand-in for the Legendary Survival Overhaul mod's body parts with their maximum health (mod id legendarysurvivaloverhaul).
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

public enum BodyPartEnum {
    HEAD(4.0F),
    CHEST(8.0F),
    LEFT_ARM(4.0F),
    RIGHT_ARM(4.0F),
    LEFT_LEG(4.0F),
    RIGHT_LEG(4.0F);

    private final float maxHealth;

    BodyPartEnum(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public float maxHealth() {
        return maxHealth;
    }
}
