/*
 * Declares the mod's Forge configuration as one static spec. The static block registers every
 * option on the shared builder, with a default and an allowed range for each. It then builds the
 * finished spec into SPEC. Other code reads the public value handles, which reflect the loaded
 * config file only once Forge has loaded this spec.
 */
package com.welvatra.carrypack.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CarryPackConfig {
   /**
    * This must stay declared above the static block, because static initializers run in textual
    * order and the block needs the builder to exist already.
    */
   private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
   public static final ForgeConfigSpec.BooleanValue REALISM_ENABLED;
   public static final ForgeConfigSpec.IntValue PACK_ALARM_RADIUS;
   public static final ForgeConfigSpec.IntValue PACK_SERVICE_COOLDOWN_SECONDS;
   public static final ForgeConfigSpec.DoubleValue PACK_SERVICE_REPAIR_FRACTION;
   public static final ForgeConfigSpec.IntValue PACK_MEDIC_COOLDOWN_SECONDS;
   public static final ForgeConfigSpec.IntValue PACK_BLADDER_CAPACITY;
   public static final ForgeConfigSpec.IntValue PACK_RATION_POUCH_MISSING;
   public static final ForgeConfigSpec.IntValue PACK_RATION_POUCH_COOLDOWN;
   public static final ForgeConfigSpec.DoubleValue PACK_BALLISTIC_REDUCTION;
   public static final ForgeConfigSpec.DoubleValue PACK_QUIET_NOISE_MULTIPLIER;
   public static final ForgeConfigSpec.DoubleValue PACK_LOAD_FRAME_SPEED;
   public static final ForgeConfigSpec.DoubleValue PACK_INSULATION_AMOUNT;
   public static final ForgeConfigSpec.IntValue PACK_MEDIC_HEAL_AMOUNT;
   public static final ForgeConfigSpec SPEC;

   /**
    * The private constructor prevents instances, since the class only holds static handles.
    */
   private CarryPackConfig() {
   }

   static {
      // This is a plain on/off switch that defaults to on, so packs open only when worn or placed
      // unless it is turned off.
      REALISM_ENABLED = BUILDER.comment("[realism] On: a Carry Pack opens only when worn (the pack's own back slot, or a Curios back slot) or placed as a block. Off (Standard): it also opens from a loose inventory slot. Switches a system on, never a stat multiplier.").define("realismEnabled", true);
      PACK_ALARM_RADIUS = BUILDER.comment("[carrypack] Perimeter Alarm pack augment: scan radius in blocks around the placed pack").defineInRange("packAlarmRadius", 24, 4, 64);
      // Zero is allowed and leaves no wait between services. The maximum of 3600 seconds is one
      // hour, and the default of 300 is five minutes.
      PACK_SERVICE_COOLDOWN_SECONDS = BUILDER.comment("[carrypack] Gunsmith Kit pack augment: seconds between weapon services at one pack").defineInRange("packServiceCooldownSeconds", 300, 0, 3600);
      PACK_SERVICE_REPAIR_FRACTION = BUILDER.comment("[carrypack] Gunsmith Kit pack augment: fraction of a gun's maximum condition restored per service").defineInRange("packServiceRepairFraction", 0.25D, 0.0D, 1.0D);
      PACK_MEDIC_COOLDOWN_SECONDS = BUILDER.comment("[carrypack] Field Medic Kit pack augment: seconds between treatments at one pack").defineInRange("packMedicCooldownSeconds", 240, 0, 3600);
      PACK_BLADDER_CAPACITY = BUILDER.comment("[carrypack] Hydration Bladder pack augment: drinks of purified water it holds").defineInRange("packBladderCapacity", 6, 1, 32);
      // The default of 6 hunger points equals three shanks.
      PACK_RATION_POUCH_MISSING = BUILDER.comment("[carrypack] Ration Pouch pack augment: hunger points the wearer must be missing (2 = one shank) before it eats from the pack").defineInRange("packRationPouchMissing", 6, 1, 20);
      // At 20 ticks per second, the minimum of 20 is one second and the maximum of 6000 is five
      // minutes.
      PACK_RATION_POUCH_COOLDOWN = BUILDER.comment("[carrypack] Ration Pouch pack augment: ticks between two meals from the pouch (100 = 5 seconds)").defineInRange("packRationPouchCooldown", 100, 20, 6000);
      // The cap of 0.9 means at most nine tenths of a back hit's damage can be removed.
      PACK_BALLISTIC_REDUCTION = BUILDER.comment("[carrypack] Ballistic Panel pack augment: fraction of damage removed from hits that land on the wearer's back").defineInRange("packBallisticReduction", 0.3D, 0.0D, 0.9D);
      PACK_QUIET_NOISE_MULTIPLIER = BUILDER.comment("[carrypack] Quiet Straps pack augment: multiplier on the wearer's movement noise radius (read by Outbreak Protocol's noise system)").defineInRange("packQuietNoiseMultiplier", 0.6D, 0.0D, 1.0D);
      PACK_LOAD_FRAME_SPEED = BUILDER.comment("[carrypack] Load Frame pack augment: movement speed bonus while the pack is worn (0.05 = +5%)").defineInRange("packLoadFrameSpeed", 0.06D, 0.0D, 0.5D);
      PACK_INSULATION_AMOUNT = BUILDER.comment("[carrypack] Insulated Lining pack augment: Legendary Survival Overhaul thermal resistance granted while the pack is worn").defineInRange("packInsulationAmount", 3.0D, 0.0D, 20.0D);
      PACK_MEDIC_HEAL_AMOUNT = BUILDER.comment("[carrypack] Field Medic Kit pack augment: health restored to every body part per treatment").defineInRange("packMedicHealAmount", 4, 1, 20);
      // The spec must be built after all the define calls, because entries defined after this
      // point would not be part of SPEC.
      SPEC = BUILDER.build();
   }
}
