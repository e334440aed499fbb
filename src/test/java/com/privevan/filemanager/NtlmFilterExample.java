package com.privevan.filemanager;

import java.io.IOException;
import java.util.EnumSet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.DispatcherType;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves NtlmAuthFilter in Jetty on 127.0.0.1 in front of a servlet that greets the user
 * the filter logged on. The filter copies its init parameters into jcifs.Config; the
 * domain controller (the stand-in) takes its accounts from standin.dc.accounts.
 * Run: main(port, accounts), e.g. 8080 "TESTDOM\alice:Secret1".
 */
public class NtlmFilterExample {

    public static final String USER_HEADER = "X-Remote-User";

    public static class HelloServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            resp.setHeader(USER_HEADER, req.getRemoteUser());
            resp.setContentType("text/plain");
            resp.getWriter().println("Hello " + req.getRemoteUser() + " (" + req.getAuthType() + ")");
        }
    }

    public static Server start(int port, String accounts) throws Exception {
        Server server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        FilterHolder filter = new FilterHolder(NtlmAuthFilter.class);
        filter.setInitParameter("jcifs.http.domainController", "localhost");
        filter.setInitParameter(DomainControllerStandIn.ACCOUNTS, accounts);
        context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new HelloServlet()), "/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "TESTDOM\\alice:Secret1");
        System.out.println("NtlmAuthFilter on http://127.0.0.1:" + server.getConnectors()[0].getLocalPort() + "/");
        server.join();
    }
}
