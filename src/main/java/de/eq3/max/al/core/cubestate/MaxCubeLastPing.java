package de.eq3.max.al.core.cubestate;

/** Letzte Lebenszeichen-Abfrage des Cubes; wird nur als Typ gehalten. */
public class MaxCubeLastPing {
}
