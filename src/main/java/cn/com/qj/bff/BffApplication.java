package cn.com.qj.bff;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the BFF, with the stand-ins of stubs/ (package stub)
 */
@SpringBootApplication(scanBasePackages = {"cn.com.qj.bff", "stub"})
public class BffApplication {

    // Scanning "stub" as well as the app's own package puts the beans under stubs/ into the same
    // context as the BFF's own.
    public static void main(String[] args) {
        SpringApplication.run(BffApplication.class, args);
    }
}
