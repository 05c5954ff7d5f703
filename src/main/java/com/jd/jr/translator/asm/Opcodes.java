package com.jd.jr.translator.asm;

/**
 * The bytecode constants of the translator's class generator (unused on Android, where beans are
 * written by reflection).
 */
public interface Opcodes {
    int V1_6 = 50;
    int ACC_PUBLIC = 0x0001;
    int ACC_SUPER = 0x0020;
}
