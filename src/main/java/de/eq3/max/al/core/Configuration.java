/*
 * Empty Spring component registered as bean configuration, implementing IConfiguration.
 */
package de.eq3.max.al.core;

import org.springframework.stereotype.Component;

@Component("configuration")
public class Configuration implements IConfiguration {

}
