/*
 * Builds a Bukkit ItemStack through chained calls, each of which changes one held stack and
 * returns the builder, ending with getItem. The constructor and setType make tools and armour
 * unbreakable and hide that flag, matching them by substrings of the material name. The wool, clay
 * and glass colour setters replace the whole stack, so they belong before any other setter. The
 * skull setters switch the type and data value, and setDurability then leaves that skull data
 * alone. Display names and lore lines go through the plugin's replace helper.
 */
package ro.lordevo.bedwars.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Wool;

import ro.lordevo.bedwars.Bedwars;

public class ItemBuilder {

    /**
     * Every method changes this one stack, and getItem returns this same object, so calls made on
     * the builder afterwards still change an item already handed out.
     */
    private ItemStack itemStack;
    private Bedwars plugin;
    /**
     * Taken from the plugin at construction and used by the clay and glass setters, while the name
     * and lore setters reach the helper through the static Bedwars.plugin instead.
     */
    private Utils u;

    public ItemBuilder(Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;

        this.itemStack = new ItemStack(Material.AIR);
    }

    public ItemBuilder(Material material, Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;

        this.itemStack = new ItemStack(material);

        // Substring match on the enum name, so DIAMOND_SWORD matches "SWORD" and becomes
        // unbreakable; any name containing "BOW" or "AXE" matches as well.
        if (material.toString().contains("BOW") || material.toString().contains("SHEARS") || material.toString().contains("SWORD") || material.toString().contains("HELMET") || material.toString().contains("CHESTPLATE") || material.toString().contains("LEGGINGS") || material.toString().contains("BOOTS") || material.toString().contains("PICKAXE") || material.toString().contains("AXE")) {
            ItemMeta meta = this.itemStack.getItemMeta();
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            meta.spigot().setUnbreakable(true);
            this.itemStack.setItemMeta(meta);
        }

    }

    public ItemBuilder setType(Material material){
        this.itemStack.setType(material);

        // Applies the same rule as the constructor, but it only adds the flag and never clears it
        // when the type changes to a plain material.
        if (material.toString().contains("BOW") || material.toString().contains("SHEARS") || material.toString().contains("SWORD") || material.toString().contains("HELMET") || material.toString().contains("CHESTPLATE") || material.toString().contains("LEGGINGS") || material.toString().contains("BOOTS") || material.toString().contains("PICKAXE") || material.toString().contains("AXE")) {
            ItemMeta meta = this.itemStack.getItemMeta();
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            meta.spigot().setUnbreakable(true);
            this.itemStack.setItemMeta(meta);
        }

        return this;
    }

    /**
     * A string such as "SKULL;Steve" builds a head owned by "Steve"; any other string must exactly
     * match a Material constant, or valueOf throws IllegalArgumentException.
     */
    public ItemBuilder setItem(String material){
        if(material.contains("SKULL;")){
            return setOwner(material.replace("SKULL;", ""));
        }

        return setType(Material.valueOf(material));
    }

    public ItemBuilder setOwner(String owner){
        // The type and data value are set before getItemMeta so that the returned meta is a
        // SkullMeta and the cast succeeds.
        this.itemStack.setType(Material.SKULL_ITEM);
        this.itemStack.setDurability((short) 3);
        SkullMeta meta = (SkullMeta) this.itemStack.getItemMeta();
        meta.setOwner(owner);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setColor(Color color){
        // The cast needs the current item to be leather armour; any other type throws
        // ClassCastException.
        LeatherArmorMeta meta = (LeatherArmorMeta) this.itemStack.getItemMeta();
        meta.setColor(color);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setWoolColor(DyeColor dyeColor) {
        // Swaps in a fresh single wool item, which drops the amount, name, lore and enchantments
        // set earlier.
        this.itemStack = new Wool(dyeColor).toItemStack(1);
        return this;
    }

    public ItemBuilder setClayColor(DyeColor dyeColor) {
        this.itemStack = new ItemStack(Material.STAINED_CLAY, 1, this.u.getDataValue(dyeColor));
        return this;
    }

    public ItemBuilder setGlassColor(DyeColor dyeColor) {
        this.itemStack = new ItemStack(Material.STAINED_GLASS, 1, this.u.getDataValue(dyeColor));
        return this;
    }

    public ItemBuilder setCustomOwner(String base64String) {
        this.itemStack.setType(Material.SKULL_ITEM);
        this.itemStack.setDurability((short) 3);

        SkullMeta meta = (SkullMeta) this.itemStack.getItemMeta();

        // The random UUID gives each head its own profile, and the texture value is written by
        // reflection into the meta's private "profile" field; if that fails, the stack trace is
        // printed and the skull keeps its plain meta.
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        profile.getProperties().put("textures", new Property("textures", base64String));
        Field profileField = null;
        try {
            profileField = meta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(meta, profile);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setAmount(int amount){
        this.itemStack.setAmount(amount);
        return this;
    }

    public ItemBuilder setDurability(int durability){
        // Keeps the data value set by the skull setters, so a later durability call cannot change
        // the head's variant.
        if(this.itemStack.getType() == Material.SKULL_ITEM && this.itemStack.getDurability() == (short) 3){
            return this;
        }
        this.itemStack.setDurability((short) durability);
        return this;
    }

    public ItemBuilder setDisplayName(String name){
        ItemMeta meta = this.itemStack.getItemMeta();
        // The meta is written back before the potion checks because addItemFlag reads the meta
        // again from the stack.
        meta.setDisplayName(Bedwars.plugin.u.replace(name));
        this.itemStack.setItemMeta(meta);

        // The checks are independent substring tests, so a name containing both "Speed" and "Jump"
        // ends up with the later value 75.
        if (name.contains("Speed")) {
            this.itemStack.setDurability((short) 66);
            addItemFlag(ItemFlag.HIDE_POTION_EFFECTS);
        }
        if (name.contains("Jump")) {
            this.itemStack.setDurability((short) 75);
            addItemFlag(ItemFlag.HIDE_POTION_EFFECTS);
        }
        if (name.contains("Invisibility")) {
            this.itemStack.setDurability((short) 14);
            addItemFlag(ItemFlag.HIDE_POTION_EFFECTS);
        }

        return this;
    }

    public ItemBuilder setLores(List<String> lores){
        ItemMeta meta = this.itemStack.getItemMeta();

        List<String> _lores = new ArrayList<String>();

        for (String lore : lores){
            _lores.add(Bedwars.plugin.u.replace(lore));
        }

        meta.setLore(_lores);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLores(String... lores){
        ItemMeta meta = this.itemStack.getItemMeta();

        List<String> _lores = new ArrayList<String>();

        for (String lore : lores){
            _lores.add(Bedwars.plugin.u.replace(lore));
        }

        // Joins the lines with List.toString and splits them on ", ", so a line such as "a, b"
        // becomes two lore lines and square brackets are stripped.
        meta.setLore(Arrays.asList(_lores.toString().replace("[", "").replace("]", "").split(", ")));
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addItemFlag(ItemFlag itemFlag){
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.addItemFlags(itemFlag);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * A call with a single flag resolves to the non-varargs overload above.
     */
    public ItemBuilder addItemFlag(ItemFlag... itemFlag){
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.addItemFlags(itemFlag);
        this.itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addEnchant(Enchantment enchantment, int level){
        // The unsafe variant accepts levels above an enchantment's normal maximum and enchantments
        // not normally valid for the item.
        this.itemStack.addUnsafeEnchantment(enchantment, level);
        return this;
    }

    public ItemBuilder addFakeEnchant(Boolean doIt){
        // The Boolean is unboxed here, so a null argument throws NullPointerException; a true
        // value adds a level-1 protection enchant and hides the enchant list.
        if(doIt){
            this.itemStack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
            addItemFlag(ItemFlag.HIDE_ENCHANTS);
        }

        return this;
    }

    public ItemStack getItem(){
        return this.itemStack;
    }

}
