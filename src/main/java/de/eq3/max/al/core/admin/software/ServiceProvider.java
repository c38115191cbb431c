package de.eq3.max.al.core.admin.software;

/** Anbieter, über den ein Cube betrieben wird; wird nur als Typ gehalten. */
public class ServiceProvider {
}
