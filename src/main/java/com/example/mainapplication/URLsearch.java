/*
 * Calls remote SOAP 1.1 services synchronously through ksoap2 and returns the child properties of
 * each response as a String array. Each method first sets a permit-all StrictMode policy on the
 * calling thread, builds a request with any named properties, sends it with dotNet encoding and
 * then reads the response. Transport exceptions are only printed. A SOAP fault, or a
 * NullPointerException when no response body arrived, gives an empty array instead of an
 * exception. The two get_url_as_asked overloads use the same endpoint and differ only in sending
 * category and subcategory, while get_subcategory_namelist calls another service with one fixed
 * appname property.
 */
package com.example.mainapplication;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLsearch
{
    /**
     * Built once and shared; permitAll turns off every StrictMode check, network access included,
     * on any thread it is set on.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[]  get_url_as_asked() {
        // Must run before the call, because Android's default policy throws
        // NetworkOnMainThreadException when this runs on the main thread.
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
        SOAP_ACTION = "ns_wallpapersappbynamephoto/get_url_as_asked";
        METHOD_NAME = "get_url_as_asked";
        NAMESPACE ="ns_wallpapersappbynamephoto";
        URL = "http://www.wallpaper-service.example/wallpapersappbyname/ws_wallpapersappbynamephoto.asmx?WSDL";

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // Makes ksoap2 encode the request the way .NET ASMX services expect.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try
        {
            // Blocks until the reply arrives and fills the envelope; on failure the exception is
            // printed and execution goes on to the response read.
            androidHttpTransport.call(SOAP_ACTION, envelope);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();

      } catch (IOException e) {
            e.printStackTrace();

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        }
        String[] mStringsmyurls;
        try
        {
            SoapObject soap = (SoapObject) envelope.getResponse();
            // One element for each response child, in order; for example, three children give a
            // three-element array of their toString values.
            mStringsmyurls = new String[soap.getPropertyCount()];
            for (int i = 0; i < soap.getPropertyCount(); i++)
            {
                mStringsmyurls[i] = soap.getProperty(i).toString();
            }
        }

        catch (SoapFault e)
        {
            // A fault returned by the server gives an empty array.
            mStringsmyurls = new String[0];

        }
        catch (NullPointerException e)
        {
            // Logged under the tag main; the empty array keeps callers from getting null.
            Log.e("main", "null pointer " + e); mStringsmyurls = new String[0];
        }

        return mStringsmyurls;

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[]  get_url_as_asked(String strCateId, String strSubCateID) {
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
        SOAP_ACTION = "ns_wallpapersappbynamephoto/get_url_as_asked";
        METHOD_NAME = "get_url_as_asked";
        NAMESPACE ="ns_wallpapersappbynamephoto";
        URL = "http://www.wallpaper-service.example/wallpapersappbyname/ws_wallpapersappbynamephoto.asmx?WSDL";

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo PIcategory = new PropertyInfo();
        PIcategory.setName("category");
        PIcategory.setValue(strCateId);
        Request.addProperty(PIcategory);


        PropertyInfo PIsubcategory = new PropertyInfo();
        PIsubcategory.setName("subcategory");
        PIsubcategory.setValue(strSubCateID);
        Request.addProperty(PIsubcategory);

        envelope.setOutputSoapObject(Request);


        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        }

        String[] mStringsmyurls;
        try
        {
            SoapObject soap = (SoapObject) envelope.getResponse();
            mStringsmyurls = new String[soap.getPropertyCount()];
            for (int i = 0; i < soap.getPropertyCount(); i++)
            {
                mStringsmyurls[i] = soap.getProperty(i).toString();
            }
        }

        catch (SoapFault e)
        {
            mStringsmyurls = new String[0];

        }
        catch (Exception e){
            mStringsmyurls = new String[0];
        }

        return mStringsmyurls;

    }


    /**
     * Uses a different namespace, action and endpoint, and sends a single fixed appname property.
     */
    public String[]  get_subcategory_namelist() {
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
        SOAP_ACTION = "ns_wallpapersappbyname/get_category_by_appname";
        METHOD_NAME = "get_category_by_appname";
        NAMESPACE ="ns_wallpapersappbyname";
        URL = "http://www.wallpaper-service.example/wallpapersappbyname/ws_wallpapersappbyname.asmx?WSDL";

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo PIcategory = new PropertyInfo();
        PIcategory.setName("appname");
        PIcategory.setValue("aishwarya");
        Request.addProperty(PIcategory);


        envelope.setOutputSoapObject(Request);


        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        }

        String[] mStringsmyurls;
        try
        {
            SoapObject soap = (SoapObject) envelope.getResponse();
            mStringsmyurls = new String[soap.getPropertyCount()];
            for (int i = 0; i < soap.getPropertyCount(); i++)
            {
                mStringsmyurls[i] = soap.getProperty(i).toString();
            }
        }

        catch (SoapFault e)
        {
            mStringsmyurls = new String[0];

        }
        // no response body when the call failed
        catch (NullPointerException e)
        {
            mStringsmyurls = new String[0];
        }
        return mStringsmyurls;

    }
}
