/** Eigener Namensraum der Befehle, damit sie nicht mit den gleichnamigen Operationen von IMaxRemote kollidieren. */
@XmlSchema(namespace = "http://command.dto.cl.max.eq3.de/")
package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlSchema;
