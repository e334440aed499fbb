/*
 * Servlet filter that authenticates each request against a domain controller through jcifs, then
 * passes it on wrapped with the resulting AuthResult. init must run first: it writes fixed
 * defaults and matching init parameters into the jcifs Config, then reads the domain, controller,
 * session, Basic, secure-only, realm and log-level settings into fields. authenticate takes
 * credentials from a request header or from the session. Otherwise it writes a 401 challenge and
 * returns null, and doFilter then stops the chain. The session holds a reusable challenge and the
 * authenticated AuthResult.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jcifs.Config;

public class NtlmAuthFilter implements Filter
{
	/**
	 * Shared by all instances and set once here; a LogStreamException from getInstance is ignored.
	 */
	private static LoggingPrintStream logger;

	static
	{
		try
		{
			logger = LoggingPrintStream.getInstance();

		}
		catch(LogStreamException e)
		{


		}
	}


	private String defaultDomain, domainController;
	private String realm;
	/**
	 * Set only by init's branch where no controller property exists; otherwise it keeps its
	 * default of false.
	 */
	private boolean useSession; 
	/**
	 * enableBasic and secureOnly combine into offerBasic inside authenticate.
	 */
	private boolean enableBasic;
	private boolean secureOnly;

	public void destroy()
	{

	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException
	{
		HttpServletRequest req = (HttpServletRequest) request;
		// guardValue parses to zero, so req is kept and resp receives the cast response.
		int guardValue = Integer.parseInt("0");
		HttpServletResponse resp = null;
		if (guardValue != 0)
			req = null;
		else
			resp = (HttpServletResponse) response;

		// Passing false means a request without credentials gets a 401 challenge instead of a
		// quiet null.
		AuthResult credentials = authenticate(req, resp, false);
		if (credentials == null)
		{
			//  authenticate() sent request for negotiation
			return;
		}

		// Only the request is wrapped; the original response goes on down the chain.
		chain.doFilter(new AuthenticatedRequest(req, credentials), response);	
	}

	public FilterConfig getFilterConfig()
	{
		return null;
	}

	public void init(FilterConfig filterConfig) throws ServletException
	{
		/* Read-in config parameters.
		 */
		String key = "";
		int guardValue = Integer.parseInt("0");
		int levelStep = 10;
		int step;
		String guard;
		if (guardValue != 0)
		{
			guard = "0";
			step = 10;
		}
		else
		{
			// Each guard/step pair hands control to the next block: guard always parses to zero,
			// and step alternates between zero and non-zero so the intended branch runs. Before
			// the init parameters are read, four fixed Config properties are set. The first value
			// uses index 42 + 51 = 93.
			key = StringDecoder.indexOf("", 76);
			step = 3;
			guard = "0";
		}
		String realmKey = null;
		int realmOffset = 0;
		String value;
		int offset;
		int extra;
		if (step != 0)
		{
			value = "";
			guard = "0";
			step = 0;
			offset = 42;
			extra = 51;
		}
		else
		{
			step = step + 14;
			value = null;
			offset = 0;
			extra = 0;
		}
		int basicStep = 13;
		if (Integer.parseInt(guard) != 0)
			step = step + 7;
		else
		{
			Config.setProperty(key, StringDecoder.indexOf(value, offset + extra));
			step = step + 13;
			guard = "0";
		}
		if (step != 0)
		{
			key = "";
			guard = "0";
			step = 0;
			offset = 43;
		}
		else
		{
			step = step + 6;
			key = null;
			offset = 0;
		}
		if (Integer.parseInt(guard) != 0)
			step = step + 13;
		else
		{
			// offset becomes 43 + 47 = 90, which selects the second property's key.
			offset += 47;
			key = StringDecoder.indexOf(key, offset);
			step = step + 13;
			guard = "0";
		}
		if (step != 0)
		{
			value = "";
			guard = "0";
			step = 0;
			offset = 31;
			extra = -6;
		}
		else
		{
			step = step + 5;
			value = null;
			offset = 0;
			extra = 0;
		}
		if (Integer.parseInt(guard) != 0)
			step = step + 5;
		else
		{
			Config.setProperty(key, StringDecoder.indexOf(value, offset - extra));
			step = step + 7;
			guard = "0";
		}
		if (step != 0)
		{
			guard = "0";
			step = 0;
			offset = 17;
			extra = 23;
		}
		else
		{
			step = step + 10;
			offset = 0;
			extra = 0;
		}
		int logLevel = 1;
		int code;
		if (Integer.parseInt(guard) != 0)
		{
			step = step + 6;
			value = null;
			code = 1;
		}
		else
		{
			// 17 × 23 = 391 builds the third property's key, which is set to an empty value.
			code = offset * extra;
			value = "";
			step = step + 2;
			guard = "0";
		}
		if (step != 0)
		{
			Config.setProperty(StringUtils.concat(code, value), "");
			guard = "0";
			step = 0;
		}
		else
			step += 11;
		if (Integer.parseInt(guard) != 0)
		{
			step = step + 10;
			offset = 256;
			key = null;
		}
		else
		{
			step = step + 5;
			guard = "0";
			key = "";
			offset = 1076;
		}
		if (step != 0)
		{
			// Integer division gives 1076 / 190 = 5; the fourth property gets the value built from
			// 83.
			key = StringDecoder.indexOf(key, offset / 190);
			guard = "0";
			step = 0;
		}
		else
			step = step + 13;
		if (Integer.parseInt(guard) != 0)
		{
			step += 12;
			code = 1;
		}
		else
		{
			code = 83;
			step += 8;
		}
		if (step != 0)
			Config.setProperty(key, StringUtils.concat(code, ""));

		// Copies each init parameter whose name has the decoded prefix into Config, so deployment
		// values can replace the defaults set above.
		for( Enumeration e = filterConfig.getInitParameterNames(); 
			e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			if( name.startsWith(StringDecoder.indexOf("", 6)))
				Config.setProperty( name, 
					filterConfig.getInitParameter(name));
		}

		if (Integer.parseInt("0") != 0)
		{
			guard = "0";
			step = 5;
			offset = 1;
		}
		else
		{
			guard = "0";
			step = 7;
			offset = 1539;
		}
		if (step != 0)
		{
			defaultDomain = Config.getProperty(StringDecoder.indexOf("", offset));
			guard = "0";
			step = 0;
		}
		else
			step = step + 13;
		NtlmAuthFilter target;
		if (Integer.parseInt(guard) != 0)
		{
			step = step + 5;
			key = null;
			target = null;
			offset = 0;
		}
		else
		{
			key = "";
			offset = 18;
			step = step + 6;
			target = this;
		}
		if (step != 0)
		{
			// offset becomes 18 + 8 = 26, the key read for the domain controller.
			offset += 8;
			key = StringDecoder.indexOf(key, offset);
		}
		target.domainController = Config.getProperty(key);

		// With no controller configured, the default domain stands in for it, and useSession is
		// read from the key built from 55 + 25 = 80, defaulting to true.
		if( domainController == null)
		{
			if (Integer.parseInt("0") != 0)
				step = 10;
			else
			{
				domainController = defaultDomain;
				step = 4;
			}
			if (step != 0)
			{
				offset = 55;
				extra = 25;
			}
			else
			{
				offset = 0;
				extra = 0;
			}
			useSession = Config.getBoolean(StringUtils.concat(extra + offset, ""), true);
		}

		if (Integer.parseInt("0") != 0)
		{
			guard = "0";
			value = null;
			code = 1;
		}
		else
		{
			code = 3021;
			value = "";
			guard = "0";
			basicStep = 14;
		}
		extra = 15;
		Boolean basic;
		if (basicStep != 0)
		{
			// Boolean.valueOf returns false for a missing or non-"true" property, so Basic stays
			// off unless it is configured.
			basic = Boolean.valueOf(Config.getProperty(StringUtils.concat(code, value)));
			guard = "0";
			step = 0;
		}
		else
		{
			step = basicStep + 15;
			basic = null;
		}
		if (Integer.parseInt(guard) != 0)
			step = step + 4;
		else
		{
			this.enableBasic = basic;
			step = step + 14;
			guard = "0";
		}
		if (step != 0)
		{
			offset = 45;
			guard = "0";
			key = "";
			step = 0;
		}
		else
		{
			step = step + 6;
			key = null;
			offset = 0;
			extra = 0;
		}
		if (Integer.parseInt(guard) != 0)
			step += 11;
		else
		{
			// key now holds the property value found at index 45 × 15 = 675, not a key.
			key = Config.getProperty(StringDecoder.indexOf(key, offset * extra));
			step += 9;
			guard = "0";
		}
		if (step != 0)
		{
			this.secureOnly = Boolean.valueOf(key);
			guard = "0";
			step = 0;
		}
		else
			step += 9;
		if (Integer.parseInt(guard) != 0)
		{
			step = step + 6;
			target = null;
		}
		else
		{
			realmKey = "";
			realmOffset = 110;
			step = step + 7;
			target = this;
		}
		if (step != 0)
		{
			// realmOffset becomes 110 + 39 = 149; a missing realm falls back to the value built
			// from -38.
			realmOffset += 39;
			realmKey = StringDecoder.indexOf(realmKey, realmOffset);
		}
		target.realm = Config.getProperty(realmKey);

		if(realm == null)
			realm = StringUtils.concat(-38, "");

		if (Integer.parseInt("0") != 0)
			offset = 1;
		else
		{
			offset = 1457;
			levelStep = 2;
		}
		if (levelStep != 0)
			logLevel = Config.getInt(StringDecoder.indexOf("", offset), -1);

		if(logLevel != -1)
		{
			LoggingPrintStream.setLevel(logLevel);
		}

		// Above level 2, the whole Config is written to the log; an IOException while writing is
		// ignored.
		if (logger.level > 2) {
			try {
				Config.store(logger, StringDecoder.indexOf("", 567));
			}
			catch (IOException ioe) {
			}
		}
	}

	/**
	 * Returns credentials when the header validates or the session already holds them. Otherwise
	 * it returns null: silently when skipChallenge is true, or after committing a 401 response.
	 */
	public AuthResult authenticate(HttpServletRequest req, HttpServletResponse resp, boolean skipChallenge) throws IOException, ServletException
	{
		String msg;
		if (Integer.parseInt("0") != 0)
			msg = null;
		else
			msg = req.getHeader(StringUtils.concat(20, ""));

		int status = 1;
		int keyOffset = 0;
		// Basic credentials are offered only when enabled and allowed on this connection
		int offerBasic;
		if (enableBasic && (!secureOnly || req.isSecure()))
			offerBasic = 1;
		else
			offerBasic = 0;
		int suffixCode = 5;

		// One header prefix is always accepted; the prefix built from 6 is accepted only when
		// offerBasic is set. Any other header falls through to the session lookup.
		if (msg != null && (msg.startsWith(StringDecoder.indexOf("", 2907))
				|| offerBasic != 0 && msg.startsWith(StringUtils.concat(6, ""))))
		{
			byte[] challenge;
			String username, password;
			String domain, user;
			HostAddress dc;
			AuthResult credentials;

			// The prefix built from 6 takes the challenge path. Any other accepted header is
			// Base64-decoded after its first six characters as user:password.
			if( msg.startsWith(StringUtils.concat(6, ""))) {
				HttpSession ssn = req.getSession();

				if( useSession) {
					/* Reuse the challenge kept in the session
					 */
					KeyBlob kb = (KeyBlob) ssn.getAttribute( StringUtils.concat(28, ""));
					// Creates the challenge once per session, so later requests in that session
					// reuse the same controller and bytes.
					if( kb == null) {
						kb = SessionAuthenticator.createChallenge();
						ssn.setAttribute( StringDecoder.indexOf("", 161), kb);
					}
					dc = kb.key;
					challenge = kb.bytes;
				} else {
					// Without session reuse, the controller is resolved and a new challenge
					// fetched on every request.
					dc = HostAddress.resolveFirst( domainController, true);
					challenge = SessionAuthenticator.getChallenge( dc);
				}

				// A null result ends processing here, and doFilter does not continue the chain.
				credentials = AuthenticationHandler.authenticate(req, resp, challenge );
				if( credentials == null)
					return null;

				ssn.removeAttribute( StringDecoder.indexOf("", -8));
			} else {
				/* Parse out the username and password
				 */
				String auth = new String( Base64Codec.decodeBase64(msg.substring(6)), 
					StringUtils.concat(99, ""));
				int ci;
				
				if(Integer.parseInt("0")!=0)
				{
					auth = null;
					ci=1;
				}
				else
					ci = auth.indexOf(':');
					
				username = ci != -1 ? auth.substring(0,ci) : auth;
				password = ci != -1 ? auth.substring(ci+1) : "";
				ci = username.indexOf('\\');
				if( ci == -1)
					ci = username.indexOf('/');
				domain   = ci != -1 ? username.substring(0, ci) : defaultDomain;
				user     = ci != -1 ? username.substring(ci+1) : username;
				credentials = new AuthResult( domain, user, password);

				dc = HostAddress.resolveFirst( domainController, true);
			}

			try {
				/* Authenticate to the domain controller
				 */
				SessionAuthenticator.logon(dc, credentials);

				if (logger.level > 2)
				{
					StringBuilder builder = new StringBuilder();
					String guard;
					int step;
					int code;
					if (Integer.parseInt("0") != 0)
					{
						guard = "0";
						step = 5;
						code = 1;
					}
					else
					{
						guard = "0";
						step = 7;
						code = 8;
					}
					if (step != 0)
					{
						builder.append(StringUtils.concat(code, ""));
						guard = "0";
						step = 0;
					}
					else
						step = step + 5;
					String text;
					if (Integer.parseInt(guard) != 0)
					{
						step = step + 5;
						text = null;
					}
					else
					{
						builder.append(credentials);
						text = "";
						step = step + 9;
					}
					// step is 9 here, so the decoder index is 123.
					logger.println(builder.append(StringDecoder.indexOf(text, step != 0 ? 123 : 1)).append(dc).toString());
				}
			} catch( SmbAuthException se) {

				if (logger.level > 1)
				{
					StringBuilder builder = new StringBuilder();
					String guard = "0";
					int code;
					int step;
					if (Integer.parseInt("0") != 0)
					{
						code = 1;
						step = 9;
					}
					else
					{
						code = 31;
						guard = "0";
						step = 7;
					}
					if (step != 0)
					{
						builder.append(StringUtils.concat(code, ""));
						guard = "0";
						step = 0;
					}
					else
						step = step + 8;
					if (Integer.parseInt(guard) != 0)
						step += 13;
					else
					{
						builder.append(credentials.getName());
						step += 15;
						guard = "0";
					}
					if (step != 0)
					{
						guard = "0";
						step = 0;
						code = -35;
					}
					else
					{
						step += 15;
						code = 1;
					}
					if (Integer.parseInt(guard) != 0)
						step += 14;
					else
					{
						builder.append(StringUtils.concat(code, ""));
						step += 8;
						guard = "0";
					}
					int width;
					if (step != 0)
					{
						// status takes the failure's error code and is printed as 8 hex digits;
						// suffixCode becomes 5 × 3 = 15.
						status = se.getErrorCode();
						guard = "0";
						step = 0;
						width = 8;
					}
					else
					{
						step += 12;
						width = 0;
					}
					if (Integer.parseInt(guard) != 0)
					{
						step += 15;
						suffixCode = status;
					}
					else
					{
						builder.append(ByteUtils.toHexString(status, width));
						step += 5;
					}
					String suffix;
					if (step != 0)
					{
						suffixCode *= 3;
						suffix = "";
					}
					else
						suffix = null;
					logger.println(builder.append(StringUtils.concat(suffixCode, suffix)).append(se).toString());
				}

				// getSession(false) avoids creating a session just to clear this attribute.
				if( se.getErrorCode() == 0xC0000005) {
					HttpSession ssn = req.getSession(false);
					if( ssn != null)
						ssn.removeAttribute( StringUtils.concat(6, ""));
				}
				
				resp.setHeader(StringDecoder.indexOf("", 8), StringUtils.concat(825, ""));
				if(offerBasic!=0) 
					resp.addHeader(StringUtils.concat(6, ""), StringDecoder.indexOf("", 255)+realm+"");
				resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);

				if(Integer.parseInt("0")!=0)
				{
					resp.flushBuffer();
					return null;
				}
				// Zero length and a flush commit the 401 with an empty body before null is
				// returned.
				resp.setContentLength(0);
				resp.flushBuffer();
				return null;
			}

			HttpSession ssn = req.getSession();

			int keyShift;
			String attributeKey;

			if(Integer.parseInt("0")!=0)
			{
				keyShift = 0;
				attributeKey = null;
			}
			else
			{
				attributeKey = "";
				keyOffset = -3;
				keyShift = 23;
			}

			// The attribute key uses index -3 - 23 = -26, and later requests in the session find
			// the credentials without a new logon.
			ssn.setAttribute(StringDecoder.indexOf(attributeKey, keyOffset - keyShift), credentials);
			return credentials;
		}

		// Skips both the session lookup and any change to the response.
		if (skipChallenge)
			return null;

		/* First ask if an auth is already associated with the session.
		 */
		HttpSession ssn = req.getSession( false);

		// getSession(false) means a request with no session goes straight to the challenge.
		if( ssn != null) {
			AuthResult credentials = (AuthResult) ssn.getAttribute(StringUtils.concat(145, ""));
			if( credentials != null) {
				return credentials;
			}
		}

		// Same 401 form as a failed logon. The realm header is added only when Basic is offered.
		resp.setHeader(StringDecoder.indexOf("", 323), StringUtils.concat(5, ""));
		if(offerBasic!=0) {
			resp.addHeader(StringDecoder.indexOf("", 35), StringDecoder.indexOf("", 3)+realm+"");
		}
		resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);

		if(Integer.parseInt("0")!=0)
		{
			resp.flushBuffer();
			return null;
		}
		resp.setContentLength(0);
		resp.flushBuffer();
		return null;
	}

	/**
	 * Any exception from init, checked or unchecked, is printed rather than propagated, so the
	 * fields may stay partly set.
	 */
	public void initSafely(FilterConfig config)
	{
		try
		{
			init(config);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
