package de.eq3.max.cl.dto.command;

public abstract class ClientCommand {
}
