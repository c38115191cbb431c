/*
 * Starts the server. main builds a Spring context from this class, which scans its own package
 * tree and reads max.properties, and then publish turns the two service interfaces into SOAP
 * endpoints. The bean methods supply shared helpers, and the two @Primary beans wrap the scanned
 * MaxLocal and MaxRemote in ServiceInvocationHandler proxies. publish fetches those proxies from
 * the finished context, so every SOAP call passes through their logging and exception translation.
 */
package de.eq3.max;

import de.eq3.max.al.core.ClientExceptionTranslator;
import de.eq3.max.al.core.util.MethodLogger;
import de.eq3.max.al.service.MaxLocal;
import de.eq3.max.al.service.MaxRemote;
import de.eq3.max.al.service.ServiceInvocationHandler;
import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.IMaxRemote;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.ws.Endpoint;
import javax.xml.ws.spi.Provider;

import org.apache.log4j.Logger;
import org.dozer.DozerBeanMapper;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;

/** Startklasse: Spring-Kontext über de.eq3.max, IMaxLocal und IMaxRemote per SOAP veröffentlicht. */
@Configuration
@ComponentScan("de.eq3.max")
@PropertySource("classpath:max.properties")
public class MaxServer {

    private static final Logger log = Logger.getLogger(MaxServer.class);

    @Bean
    public DozerBeanMapper dozerMapper() {
        // The mapping file is loaded by this name from the classpath; as a singleton bean, one
        // mapper is shared by every component that injects it.
        return new DozerBeanMapper(Collections.singletonList("dozer-mapping.xml"));
    }

    @Bean
    public MethodLogger methodLogger() {
        return new MethodLogger();
    }

    @Bean
    public ClientExceptionTranslator clientExceptionTranslator(@Value("${max.errors.productionMode}") boolean productionMode) throws IOException {
        // The stream is closed as soon as this method returns, so the translator must read all it
        // needs from it inside its constructor.
        try (InputStream stream = MaxServer.class.getResourceAsStream("/errorcodes.properties")) {
            return new ClientExceptionTranslator(stream, productionMode);
        }
    }

    @Bean
    @Primary
    public IMaxLocal maxLocalService(MaxLocal maxLocal, MethodLogger methodLogger, ClientExceptionTranslator translator) {
        return ServiceInvocationHandler.create(IMaxLocal.class, maxLocal, methodLogger, translator);
    }

    @Bean
    @Primary
    public IMaxRemote maxRemoteService(MaxRemote maxRemote, MethodLogger methodLogger, ClientExceptionTranslator translator) {
        return ServiceInvocationHandler.create(IMaxRemote.class, maxRemote, methodLogger, translator);
    }

    /** Veröffentlicht beide Dienste unter /max/local und /max/remote. */
    public static List<Endpoint> publish(ApplicationContext context) {
        Environment environment = context.getEnvironment();
        String base = "http://" + environment.getProperty("max.server.address") + ":" + environment.getProperty("max.server.port") + "/max/";
        List<Endpoint> endpoints = new ArrayList<>();
        endpoints.add(publish(base + "local", MaxLocal.class, IMaxLocal.class, context.getBean(IMaxLocal.class)));
        endpoints.add(publish(base + "remote", MaxRemote.class, IMaxRemote.class, context.getBean(IMaxRemote.class)));
        return endpoints;
    }

    private static Endpoint publish(String address, Class<?> implementation, Class<?> api, Object service) {
        // The implementation class supplies the web-service description, while the invoker routes
        // each call to the interface method of the proxy from the context.
        Endpoint endpoint = Provider.provider().createEndpoint(null, implementation, ServiceInvocationHandler.invoker(api, service));
        endpoint.publish(address);
        log.info("Published " + api.getSimpleName() + " at " + address + "?wsdl");
        return endpoint;
    }

    public static void main(String[] args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MaxServer.class);
        // The hook closes the context when the JVM exits, so the beans' shutdown callbacks run.
        context.registerShutdownHook();
        publish(context);
    }
}
